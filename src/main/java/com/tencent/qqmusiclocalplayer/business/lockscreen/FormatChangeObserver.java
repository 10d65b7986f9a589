/*
 * Refreshes the lock-screen view's time display whenever the observed content changes, by calling
 * updateTimeFormat and then refreshTime on it. The view is held only weakly, so after it has been
 * collected the next change unregisters this observer instead. Every exception thrown during the
 * refresh is caught and logged.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.tencent.encoding.LogUtil;

import java.lang.ref.WeakReference;

class FormatChangeObserver extends ContentObserver {
    private WeakReference<LockScreenMusicView> controllerRef;
    Context context;

    public FormatChangeObserver(LockScreenMusicView controller, Context context) {
        // new Handler() binds to the constructing thread's looper, so onChange is delivered on
        // that thread; that thread must have a looper.
        super(new Handler());
        controllerRef = new WeakReference<LockScreenMusicView>(controller);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        final LockScreenMusicView controller = controllerRef.get();

        try {
            if (context != null) {
                if (controller != null) {
                    controller.updateTimeFormat();
                    controller.refreshTime();
                } else {
                    context.getContentResolver().unregisterContentObserver(this);
                }
            }
        } catch (NullPointerException exception) {
            // NullPointerException has to be caught before RuntimeException because it is a
            // subclass; this order gives it its own log message.
            LogUtil.logException(LockScreenMusicView.TAG, "[FormatChangeObserver->onChange]->nullpoint exception",
                    exception);
        } catch (RuntimeException exception) {
            LogUtil.logException(LockScreenMusicView.TAG, "[FormatChangeObserver->onChange]->runtime exception",
                    exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
