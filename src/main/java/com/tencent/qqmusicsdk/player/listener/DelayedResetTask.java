/*
 * Runs on the timer's thread and posts message 0 to the receiver's handler, so the reset work
 * happens on that handler's looper; any failure is swallowed.
 */
package com.tencent.qqmusicsdk.player.listener;

import java.util.TimerTask;

class DelayedResetTask extends TimerTask {
    final MediaButtonReceiver receiver;

    DelayedResetTask(MediaButtonReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        try {
            this.receiver.handler.sendEmptyMessage(0);
        } catch (Exception e) {
        }
    }
}
