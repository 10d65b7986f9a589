/*
 * Relays timer callbacks to the observer CloseTimerManager currently holds, skipping them when
 * none is held, and on finish also stops the manager and pauses playback.
 */
package com.tencent.qqmusiclocalplayer.business.closetimer;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

class ManagerTimerListener implements CountDownListener {

    final CloseTimerManager manager;
    ManagerTimerListener(CloseTimerManager managerTimerManager) {
        this.manager = managerTimerManager;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(manager.listenerRef.get() != null){
            LogUtil.debug("CloseTimerManager", "onTick " + millisUntilFinished);
            manager.listenerRef.get().onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if(manager.listenerRef.get() != null){
            LogUtil.debug("CloseTimerManager", "onFinish");
            manager.listenerRef.get().onFinish();
        }
        // Comes after the notify because cancelTimer clears the observer and nulls the timer,
        // turning isRunning false.
        manager.cancelTimer();

        // Pause errors are only printed.
        try {
            PlayerHelper.getInstance().pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
