/*
 * Adapts the platform CountDownTimer to a settable CountDownListener, forwarding each tick and the
 * finish callback; with no listener set both callbacks do nothing, so the timer may start before
 * setListener is called.
 */
package com.tencent.qqmusiclocalplayer.business.closetimer;

import android.os.CountDownTimer;

public class CloseCountDownTimer extends CountDownTimer {

    private CountDownListener listener;

    public CloseCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null)
            listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        if (listener != null)
            listener.onFinish();
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

}
