package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.encoding.StringUtils;
import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerManager;
import com.tencent.qqmusiclocalplayer.ui.view.OnSeekArcChangeListener;
import com.tencent.qqmusiclocalplayer.ui.view.SeekArc;

class CloseTimerSeekListener implements OnSeekArcChangeListener {
    final CloseTimerFragment fragment;

    CloseTimerSeekListener(CloseTimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {

    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
        // Progress is in minutes: 30 becomes 30 * 60,000 = 1,800,000 ms. 118 and 119 snap to 120
        // as the display does; the int product peaks at 7,200,000, well inside int range.
        int minutes = seekArc.getProgress() > 117 ? 120 : seekArc.getProgress();
        fragment.timerMillis = minutes * 1000 * 60;
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        // near the end of the arc, snap to the full 120 minutes
        if (progress > 117) {
            // 118 and 119 both show as 120 minutes; onStopTrackingTouch sets the timer the same way.
            progress = 120;
        }
        fragment.remainTimeView.setText(StringUtils.formatTime(progress * 1000 * 60));
        // Zero disables set. While a timer runs, dragging leaves set disabled.
        if (progress == 0) {
            fragment.updateButtonState(false, fragment.setTimerView);
        } else if (!CloseTimerManager.getInstance().isRunning()) {
            fragment.updateButtonState(true, fragment.setTimerView);
        }
    }
}
