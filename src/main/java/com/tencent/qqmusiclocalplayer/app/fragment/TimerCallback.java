/*
 * Mirrors the close timer into CloseTimerFragment. Each tick shows the remaining time on the arc
 * and as text; finishing resets both, disables the two buttons and restores the start hint.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.encoding.StringUtils;
import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerListener;

class TimerCallback implements CloseTimerListener {
    final CloseTimerFragment fragment;

    TimerCallback(CloseTimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millis) {
        // The arc shows whole minutes only, e.g. 1,830,000 ms gives 30, while the text shows the
        // full remaining time.
        fragment.seekArc.setProgress((int) (millis / 1000 / 60));
        fragment.remainTimeView.setText(StringUtils.formatTime((millis)));
    }

    @Override
    public void onFinish() {
        fragment.remainTimeView.setText(StringUtils.formatTime((0L)));
        fragment.seekArc.setProgress(0);
        fragment.updateButtonState(false, fragment.cancelTimerView);
        fragment.updateButtonState(false, fragment.setTimerView);
        fragment.updateIntroText(false);
    }
}
