/*
 * Handles the set button of the close-timer screen. After recording the click, it starts the
 * manager's timer with the chosen length and registers the fragment's callback. It then swaps
 * which button is enabled and shows the running hint and a success toast.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

class SetTimerClickListener implements View.OnClickListener {
    final CloseTimerFragment fragment;

    SetTimerClickListener(CloseTimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new ClickStatistics(30022);
        // With no length chosen (timerMillis 0), only the click is recorded and nothing else
        // changes.
        if (fragment.timerMillis != 0) {
            CloseTimerManager.getInstance().startTimer(fragment.timerMillis);
            CloseTimerManager.getInstance().setListener(fragment.timerCallback);
            fragment.updateButtonState(true, fragment.cancelTimerView);
            fragment.updateButtonState(false, fragment.setTimerView);
            fragment.updateIntroText(true);
            ToastUtil.show(fragment.getActivity(), 0, R.string.setting_closetimer_set_succuss);
        }
    }
}
