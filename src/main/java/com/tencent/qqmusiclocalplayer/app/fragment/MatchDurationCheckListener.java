/*
 * Keeps the header holder's duration flag and the stored duration-limitation setting equal to the
 * state of the duration check box.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.widget.CompoundButton;

import com.tencent.qqmusiclocalplayer.settings.AppSettings;

class MatchDurationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScanHeaderViewHolder holder;
    final ScanHeaderAdapter adapter;

    MatchDurationCheckListener(ScanHeaderViewHolder viewHolder, ScanHeaderAdapter headerAdapter) {
        holder = viewHolder;
        adapter = headerAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // MatchDurationClickListener reads this flag to decide which way to flip the box, so
            // it must follow every change of the box.
            holder.durationChecked = true;
            AppSettings.getInstance().setDurationLimitation(true);
        } else {
            holder.durationChecked = false;
            AppSettings.getInstance().setDurationLimitation(false);
        }
    }
}
