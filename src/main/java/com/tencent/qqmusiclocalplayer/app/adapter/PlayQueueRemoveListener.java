package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

/**
 * Row tap handler: records a click statistic, then asks the player to play the song at the
 * holder's last bound index. Errors are only printed, and the adapter's list is not changed here.
 */
class PlayQueueRemoveListener implements View.OnClickListener {

    final SongViewHolder holder;
    final SongListAdapter adapter;

    PlayQueueRemoveListener(SongViewHolder holder, SongListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        new ClickStatistics(30380);
        try {
            PlayerHelper.getInstance().playAt(holder.position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
