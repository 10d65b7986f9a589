/*
 * Responds to Bluetooth A2DP and headset connection changes. It refreshes the manager's two
 * connection flags from BluetoothStateMonitor, then schedules a DelayedNotifyTask three seconds
 * later; other received actions do nothing.
 */
package com.tencent.qqmusicsdk.player.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.player.listener.BluetoothStateMonitor;

class AudioRouteReceiver extends BroadcastReceiver {

    final AudioPlayerManager manager;

    AudioRouteReceiver(AudioPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The flags are written under the lock the manager uses for its volume changes.
        synchronized (manager.stateLock) {
            if (action != null
                    && (action
                    .equals("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED") || action
                    .equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"))) {
                manager.headsetConnected = BluetoothStateMonitor.getInstance()
                        .isHeadsetConnected();
                manager.a2dpConnected = BluetoothStateMonitor.getInstance()
                        .isA2dpConnected();
                PlayerLog.warn(
                        "AudioPlayerManager", "headsetConnected is "
                                + manager.headsetConnected + ", a2dpConnected is "
                                + manager.a2dpConnected);
                // Each broadcast cancels the pending task and starts a new one, because a
                // TimerTask cannot be scheduled twice. Two broadcasts one second apart give one
                // notification four seconds after the first.
                if (AudioPlayerManager.scheduledHeadsetTask != null)
                    AudioPlayerManager.scheduledHeadsetTask.cancel();
                AudioPlayerManager.scheduledHeadsetTask = new DelayedNotifyTask(manager);
                manager.timer
                        .schedule(AudioPlayerManager.scheduledHeadsetTask,
                                3 * 1000L);
            }
        }
    }
}
