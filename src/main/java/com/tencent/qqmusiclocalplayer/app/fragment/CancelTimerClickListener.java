/*
 * Handles the cancel button of the close-timer screen: it records the click, cancels the timer,
 * returns the arc to zero, disables both buttons and shows the start hint again.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class CancelTimerClickListener implements View.OnClickListener {
    final CloseTimerFragment fragment;

    CancelTimerClickListener(CloseTimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new ClickStatistics(30021);
        CloseTimerManager.getInstance().cancelTimer();
        fragment.seekArc.setProgress(0);
        // Both buttons end up disabled; the set button is enabled again only when the arc is moved
        // off zero.
        fragment.updateButtonState(false, fragment.cancelTimerView);
        fragment.updateButtonState(false, fragment.setTimerView);
        fragment.updateIntroText(false);
    }

}
