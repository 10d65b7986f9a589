/*
 * Handles the play-all button: builds a new play list from the detail screen's songs and switches
 * the player to it, starting at index 0. Nothing happens when songs is null.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

class PlayAllClickListener
        implements android.view.View.OnClickListener {

    final BaseDetailActivity activity;

    PlayAllClickListener(BaseDetailActivity basedetailactivity) {
        activity = basedetailactivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.songs != null) {
            // 用当前详情页的歌曲从头开始播放
            PlayList playList = new PlayList(0, 0L);
            playList.replaceSongs(activity.songs);
            try {
                PlayerHelper.getInstance().switchPlayList(playList, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when switching threw, since that exception is only printed; its return
            // value is not used.
            activity.onAddedToQueue();
        }
    }
}
