/*
 * Responds to adapter connection changes and to the lyric on/off broadcasts by refreshing the
 * manager's connection flag. Then, under the manager's lock, it either restarts lyric ticks or
 * reverts the title to the song name.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.encoding.LogUtil;

class BluetoothReceiver extends BroadcastReceiver {

    final BluetoothManager manager;

    BluetoothReceiver(BluetoothManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }


        LogUtil.debug("BluetoothManager", action);
        // Read for every action before the lock is taken; PlayStateHandler checks the same flag on
        // each tick.
        manager.a2dpConnected = manager.bluetoothStateMonitor.isBluetoothConnected();
        LogUtil.debug("BluetoothManager", "mBluetoothA2DPConnected : " + manager.a2dpConnected);
        synchronized (manager.lock) {
            if (action.equals("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED")
                    || action.equals("com.tencent.qqmusic.ACTION_BLUETOOTH_LYRIC_TURN_ONQingTing")) {
                // Connected: resync the index and tick at once. Disconnected: send the plain song
                // name, if a song is known.
                if (manager.a2dpConnected) {
                    manager.currentLyricIndex = manager.findCurrentLyricIndex();
                    manager.handler.sendEmptyMessage(0);
                } else if (manager.currentSong != null) {
                    manager.sendTrackChanged(manager.currentSong.getName());
                }

            } else if (action.equals("com.tencent.qqmusic.ACTION_BLUETOOTH_LYRIC_TURN_OFFQingTing")) {
                if (manager.currentSong != null) {
                    manager.sendTrackChanged(manager.currentSong.getName());
                }

            }
        }
    }

}
