/*
 * Stores the headset profile proxy, delivered asynchronously after BluetoothStateMonitor requests
 * it, in that monitor's headsetProfile field.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

class HeadsetServiceListener implements BluetoothProfile.ServiceListener {
    final BluetoothStateMonitor monitor;

    HeadsetServiceListener(BluetoothStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            monitor.headsetProfile = (BluetoothHeadset) proxy;
        }
    }

    /**
     * Disconnection does not clear the stored proxy.
     */
    @Override
    public void onServiceDisconnected(int arg0) {

    }
}
