/*
 * Runs on the lock-screen view's handler. For a time zone change it replaces the view's calendar
 * with Calendar.getInstance(), which picks up the new default zone; in every case it then calls
 * refreshTime.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import java.util.Calendar;

class TimezoneChangeTask implements Runnable {
    final TimezoneChangeReceiver receiver;
    final boolean isTimezoneChanged;
    final LockScreenMusicView controller;

    TimezoneChangeTask(TimezoneChangeReceiver receiver, boolean isTimezoneChanged, LockScreenMusicView controller){
        this.receiver = receiver;
        this.isTimezoneChanged = isTimezoneChanged;
        this.controller = controller;
    }
    @Override
    public void run() {
        if (isTimezoneChanged) {
            controller.calendar = Calendar.getInstance();
        }
        controller.refreshTime();
    }
}
