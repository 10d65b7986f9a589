package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Bundle;

import com.tencent.qqmusiclocalplayer.app.activity.detail.BasePlayerActivity;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * The player on its own screen, opened expanded when a song starts (PlayerHelper); collapsing the
 * player leaves it.
 */
public class PlayerActivity extends BasePlayerActivity {

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_player);
        initViews();
        gotoPlayerView = true;
        setupPanel();
    }

    /**
     * Opened expanded, the panel never slides to the expanded state, so the full player's lyric
     * refresh and auto scroll start here, as that slide starts them.
     */
    @Override
    protected void onPlayerViewShown() {
        playerFragment.showLyricIfPlaying();
        playerFragment.setAutoScroll(true);
    }

    @Override
    protected void onPlayerViewHidden() {
        finish();
    }

    @Override
    protected void onPlaybackError() {
    }

    @Override
    protected void onSongChanged() {
    }

    @Override
    protected void onPlaybackStopped() {
    }
}
