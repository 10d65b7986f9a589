/*
 * Callback contract for outside observers of the close timer's remaining time and finish.
 */
package com.tencent.qqmusiclocalplayer.business.closetimer;

public interface CloseTimerListener {
    void onTick(long millisUntilFinished);
    void onFinish();
}
