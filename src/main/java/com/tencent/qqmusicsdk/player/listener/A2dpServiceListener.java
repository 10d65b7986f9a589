/*
 * Hands the A2DP profile proxy, delivered asynchronously after BluetoothStateMonitor asks for it,
 * to that monitor's a2dpProfile field.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

class A2dpServiceListener implements BluetoothProfile.ServiceListener {
    final BluetoothStateMonitor monitor;

    A2dpServiceListener(BluetoothStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.A2DP) {
            monitor.a2dpProfile = (BluetoothA2dp) proxy;
        }
    }

    /**
     * The stored proxy is left as it is on disconnect.
     */
    @Override
    public void onServiceDisconnected(int arg0) {

    }

}
