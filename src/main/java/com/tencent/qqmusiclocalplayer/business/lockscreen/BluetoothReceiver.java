/*
 * Switches Bluetooth lyric output through the BluetoothManager singleton in response to broadcasts
 * received for the lock screen activity. It lazily builds the activity's shared Bluetooth state
 * monitor and switches lyrics while holding the activity's lock object.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.bluetooth.BluetoothManager;
import com.tencent.qqmusiclocalplayer.business.bluetooth.BluetoothStateMonitor;

class BluetoothReceiver extends BroadcastReceiver {
    final LockScreenActivity activity;

    BluetoothReceiver(LockScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action != null) {
            LogUtil.info("LockScreen#LockScreenActivity", action);
            // Built on the first broadcast and stored on the activity, so later broadcasts reuse
            // the same monitor.
            if(this.activity.bluetoothMonitor == null) {
                this.activity.bluetoothMonitor = new BluetoothStateMonitor(this.activity.getApplicationContext());
            }

            boolean connected = this.activity.bluetoothMonitor.isBluetoothConnected();
            LogUtil.info("LockScreen#LockScreenActivity", "mBluetoothA2DPConnected : " + connected);
            synchronized(this.activity.lock) {
                // Connection changes and the turn-on action both follow the live state: lyrics go
                // on when a device is connected and off otherwise. The turn-off action always
                // turns them off, and other actions change nothing.
                if(action.equals("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED") || action.equals("com.tencent.qqmusic.ACTION_BLUETOOTH_LYRIC_TURN_ONQingTing")) {
                    if(connected) {
                        BluetoothManager.getInstance().turnOnLyric();
                    }
                    else {
                        BluetoothManager.getInstance().turnOffLyric();
                    }
                }
                else if(action.equals("com.tencent.qqmusic.ACTION_BLUETOOTH_LYRIC_TURN_OFFQingTing")) {
                    BluetoothManager.getInstance().turnOffLyric();
                }
            }
        }
    }
}
