/*
 * Turns a click anywhere on the file-size row into a toggle of that row's check box.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

class MatchFileSizeClickListener implements View.OnClickListener {
    final ScanHeaderViewHolder holder;
    final ScanHeaderAdapter adapter;

    MatchFileSizeClickListener(ScanHeaderViewHolder viewHolder, ScanHeaderAdapter headerAdapter) {
        holder = viewHolder;
        adapter = headerAdapter;
    }

    @Override
    public void onClick(View view) {
        // The toggle direction comes from the holder flag. setChecked then calls
        // MatchFileSizeCheckListener, which updates that flag and the setting.
        if (holder.fileSizeChecked) {
            holder.fileSizeCheckBox.setChecked(false);
        } else {
            holder.fileSizeCheckBox.setChecked(true);
        }
    }
}
