/*
 * Turns touches on the progress area into seeks. Touch down stores the start x in
 * progressFraction, shows the total from getProgress, removes the fragment's playerListener and
 * saves the bar position. Moves of more than 30 px show the seek overlay and update seekTarget and
 * both bars. Lift or cancel seeks, then asks the handler to add the listener back 500 ms later.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.music.common.ScreenMetrics;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

/**
 * 进度条Touch监听
 *
 * 描述:
 *   滑动进度条 改变播放进度
 *
 */
class ProgressTouchListener implements View.OnTouchListener {
    final MusicPlaySimpleFragment fragment;

    ProgressTouchListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float x;
        switch (motionEvent.getAction()) {
            // Actions are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel. The listener is removed
            // so player updates do not move the bar during the drag.
            case 0:
                this.fragment.progressFraction = motionEvent.getX();
                try {
                    this.fragment.durationTimeText.setText(AppUtil.formatDuration(PlayerHelper.getInstance().getProgress()));
                    PlayerHelper.getInstance().removeListener(this.fragment.playerListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.fragment.lastPosition = this.fragment.progressBar.getProgress();
                break;
            case 1:
            case 3:
                // 8 is View.GONE. A release under 30 px from the start counts as a tap: x divided
                // by the screen width scales getProgress() and the bar's 0–500 range, so x 540 on
                // a 1080 px screen seeks to half of getProgress() and sets the bar to 250. At 30
                // px or more, the seekTarget from the last move is used.
                this.fragment.seekTimeLayout.setVisibility(8);
                this.fragment.seekTimeMask.setVisibility(8);
                x = motionEvent.getX();
                try {
                    if (Math.abs(x - this.fragment.progressFraction) < 30.0f) {
                        float ratio = x / ScreenMetrics.getScreenWidth();
                        PlayerHelper.getInstance().seekToPosition((long) (PlayerHelper.getInstance().getProgress() * ratio));
                        this.fragment.progressBar.setProgress((int) (ratio * 500.0f));
                    } else {
                        PlayerHelper.getInstance().seekToPosition(this.fragment.seekTarget);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // What 1 makes PlaybackHandler add playerListener again, undoing the removal made
                // at touch down.
                this.fragment.handler.sendEmptyMessageDelayed(1, 500);
                new ClickStatistics(30373);
                break;
            case 2:
                x = motionEvent.getX();
                long total = 0;
                long startPosition = 0;
                try {
                    startPosition = PlayerHelper.getInstance().getCurrentPosition();
                    total = PlayerHelper.getInstance().getProgress();
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
                // 0 is View.VISIBLE. The drag must exceed 30 px from the start before the overlay
                // shows and seekTarget changes.
                if (Math.abs(x - this.fragment.progressFraction) > 30.0f) {
                    if (this.fragment.seekTimeLayout.getVisibility() != 0) {
                        this.fragment.seekTimeLayout.setVisibility(0);
                        this.fragment.seekTimeMask.setVisibility(0);
                    }
                    // seekTarget = getCurrentPosition() + dx / 2000 × getProgress(), clamped to [0,
                    // getProgress()]. For example, dx 200 adds 0.1 × getProgress().
                    this.fragment.seekTarget = (int) (startPosition + (x - this.fragment.progressFraction) / 2000.0f * total);
                    if (this.fragment.seekTarget < 0) {
                        this.fragment.seekTarget = 0;
                    } else if (this.fragment.seekTarget > total) {
                        this.fragment.seekTarget = total;
                    }
                    this.fragment.seekTimeText.setText(AppUtil.formatDuration(this.fragment.seekTarget) + " / ");
                    // Both bars move by computeScrollStep from the position saved at touch down,
                    // not from their current position.
                    this.fragment.seekProgressBar.setProgress(this.fragment.lastPosition + AppUtil.computeScrollStep(x, this.fragment.progressFraction));
                    this.fragment.progressBar.setProgress(this.fragment.lastPosition + AppUtil.computeScrollStep(x, this.fragment.progressFraction));
                    break;
                }
                break;
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
