/*
 * On click, constructs ClickStatistics 30386 if the player reports that it is playing and 30387
 * otherwise; a failing isPlaying call is printed and skipped. It then calls
 * PlayModeUtil.getPlayState and discards the returned value.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;

/**
 * 播放/暂停按钮点击事件
 */
class PlayModeClickListener2 implements View.OnClickListener {
    final MusicPlaySimpleFragment fragment;

    PlayModeClickListener2(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            if (PlayerHelper.getInstance().isPlaying()) {
                new ClickStatistics(30386);
            } else {
                new ClickStatistics(30387);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayModeUtil.getPlayState();
    }
}
