/*
 * Internal callback contract through which CloseCountDownTimer reports ticks and its finish.
 */
package com.tencent.qqmusiclocalplayer.business.closetimer;

public interface CountDownListener {
    void onTick(long millisUntilFinished);
    void onFinish();
}
