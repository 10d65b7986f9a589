/*
 * Runs lyric ticks on BluetoothManager's handler thread. Any message, whatever its what value,
 * calls updateLyricLine, but only in local play mode with a connected device.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;

class PlayStateHandler extends Handler {
    final BluetoothManager manager;

    public PlayStateHandler(BluetoothManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.debug("BluetoothManager", "PlayModeUtil.isLocalMode() = " + PlayModeUtil.isLocalMode() + ", mBluetoothA2DPConnected = " + manager.a2dpConnected);
        // A dropped tick schedules nothing, because only updateLyricLine schedules the next one.
        if (PlayModeUtil.isLocalMode() && manager.a2dpConnected) {
            manager.updateLyricLine();
        }
    }
}
