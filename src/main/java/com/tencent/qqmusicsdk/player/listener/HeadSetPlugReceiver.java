/*
 * Handles wired headset plug broadcasts for HeadSetPlugMonitor, recording the plugged state and
 * rebuilding media button handling on plug-in. It keeps its own lazily created MediaButtonHelper,
 * separate from the one AudioFocusManager holds.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusicsdk.log.PlayerLog;

class HeadSetPlugReceiver extends BroadcastReceiver {
    final HeadSetPlugMonitor monitor;

    HeadSetPlugReceiver(HeadSetPlugMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Null until the first plug-in, so an unplug before that changes only the flag.
     */
    private MediaButtonHelper mediaButtonHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayerLog.error("HeadSetPlugListener", "onReceive: " + intent);
        try {
            if (intent.hasExtra("state")) {
                // The state extra is 0 for unplugged and 1 for plugged; the default of 2 is not
                // reached because hasExtra was checked, and any other value is only logged.
                if (intent.getIntExtra("state", 2) == 0) {
                    PlayerLog.debug("HeadSetPlugListener", "HeadSet plugin out......!");
                    this.monitor.headsetPlugged = false;
                    unregisterMediaButton();

                } else if (intent.getIntExtra("state", 2) == 1) {
                    this.monitor.headsetPlugged = true;

                    PlayerLog.debug("HeadSetPlugListener", "HeadSet plugin in......!");

                    // Unregistering then registering releases any held session and creates a new
                    // one, since register does nothing while already registered.
                    initMediaButtonHelper();
                    unregisterMediaButton();

                    try {
                        // The 1500 ms sleep blocks the thread delivering the broadcast before the
                        // new session is created.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    registerMediaButton();

                } else {
                    PlayerLog.error("HeadSetPlugListener", "other state...  "
                            + intent.getIntExtra("state", -1));
                }
            }
        } catch (Exception e) {
            PlayerLog.error("HeadSetPlugListener", e.getMessage());
            PlayerLog.error("HeadSetPlugListener", "onReceive: error!!!");
        }
    }

    private void unregisterMediaButton() {
        PlayerLog.debug("HeadSetPlugListener", "unregisterMediaButton");

        if (this.mediaButtonHelper != null) {
            this.mediaButtonHelper.unregister();
        }
    }

    private void initMediaButtonHelper() {
        PlayerLog.debug("HeadSetPlugListener", "initMediaButtonHelper");

        if (this.mediaButtonHelper == null)
            this.mediaButtonHelper = new MediaButtonHelper(this.monitor.context);
    }

    private void registerMediaButton() {
        PlayerLog.debug("HeadSetPlugListener", "registerMediaButton");

        if (this.mediaButtonHelper != null)
            this.mediaButtonHelper.register();
    }
}
