/*
 * Keeps the header holder's file-size flag and the stored file-size-limitation setting equal to
 * the state of the file-size check box.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.widget.CompoundButton;

import com.tencent.qqmusiclocalplayer.settings.AppSettings;

class MatchFileSizeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScanHeaderViewHolder holder;
    final ScanHeaderAdapter adapter;

    MatchFileSizeCheckListener(ScanHeaderViewHolder viewHolder, ScanHeaderAdapter headerAdapter) {
        holder = viewHolder;
        adapter = headerAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // MatchFileSizeClickListener reads this flag to decide which way to flip the box, so
            // it must follow every change of the box.
            holder.fileSizeChecked = true;
            AppSettings.getInstance().setFileSizeLimitation(true);
        } else {
            holder.fileSizeChecked = false;
            AppSettings.getInstance().setFileSizeLimitation(false);
        }
    }
}
