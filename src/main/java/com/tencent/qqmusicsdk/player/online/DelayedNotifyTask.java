/*
 * Timer task that posts empty message 15 to the manager's handler when it runs, ignoring any
 * exception from posting.
 */
package com.tencent.qqmusicsdk.player.online;

import java.util.TimerTask;

class DelayedNotifyTask extends TimerTask {

    final AudioPlayerManager manager;

    DelayedNotifyTask(AudioPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.handler.sendEmptyMessage(15);
        } catch (Exception e) {
        }
    }
}
