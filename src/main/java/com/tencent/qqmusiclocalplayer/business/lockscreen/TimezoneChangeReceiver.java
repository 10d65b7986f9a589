/*
 * Hands time-related broadcasts to the lock-screen view's handler as a TimezoneChangeTask, noting
 * whether the action was ACTION_TIMEZONE_CHANGED. The view is held weakly. Once it has been
 * collected, the receiver unregisters itself through the context given at construction and ignores
 * any RuntimeException, such as the one thrown when it is no longer registered.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class TimezoneChangeReceiver extends BroadcastReceiver {
    private WeakReference<LockScreenMusicView> controllerRef;
    Context context;

    public TimezoneChangeReceiver(LockScreenMusicView controller, Context context) {
        controllerRef = new WeakReference<LockScreenMusicView>(controller);
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean isTimezoneChanged = intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED);
        final LockScreenMusicView controller = controllerRef.get();
        if (controller != null) {
            // Posting moves the refresh onto the view's handler instead of running it inside
            // onReceive.
            controller.handler.post(new TimezoneChangeTask(this, isTimezoneChanged, controller));
        } else {
            try {
                if (this.context != null) {
                    this.context.unregisterReceiver(this);
                }
            } catch (RuntimeException exception) {
            }
        }

    }
}
