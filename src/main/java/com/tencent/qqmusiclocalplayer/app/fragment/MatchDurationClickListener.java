/*
 * Turns a click anywhere on the duration row into a toggle of that row's check box.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

class MatchDurationClickListener implements View.OnClickListener {
    final ScanHeaderViewHolder holder;
    final ScanHeaderAdapter adapter;

    MatchDurationClickListener(ScanHeaderViewHolder viewHolder, ScanHeaderAdapter headerAdapter) {
        holder = viewHolder;
        adapter = headerAdapter;
    }

    @Override
    public void onClick(View view) {
        // The toggle direction comes from the holder flag. setChecked then calls
        // MatchDurationCheckListener, which updates that flag and the setting.
        if (holder.durationChecked) {
            holder.durationCheckBox.setChecked(false);
        } else {
            holder.durationCheckBox.setChecked(true);
        }
    }
}
