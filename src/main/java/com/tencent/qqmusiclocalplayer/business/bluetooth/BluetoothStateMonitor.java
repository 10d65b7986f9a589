/*
 * Answers whether a Bluetooth audio device is connected. The constructor asks the adapter for A2DP
 * and headset proxies, which arrive later through the two service listeners. isBluetoothConnected
 * queries the adapter's A2DP state on API 14 and up and checks the headset proxy's connected
 * devices on API 11 to 13. Otherwise it returns false, as it also does without an adapter.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * 监听系统Bluetooth状态
 *
 */
public class BluetoothStateMonitor {
    /**
     * Static, so each new monitor replaces the context for all of them.
     */
    private static Context appContext;
    private BluetoothAdapter adapter;

    BluetoothA2dp a2dpProxy;
    BluetoothHeadset headsetProxy;

    @SuppressLint("NewApi")
    public BluetoothStateMonitor(Context context) {
        appContext = context;
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= 11 && adapter != null) {
            adapter.getProfileProxy(appContext, new A2dpServiceListener(this), BluetoothProfile.A2DP);
            adapter.getProfileProxy(appContext, new HeadsetServiceListener(this), BluetoothProfile.HEADSET);
        }
    }

    @SuppressLint("NewApi")
    public boolean isBluetoothConnected() {
    	boolean connected = false;
        if (Build.VERSION.SDK_INT >= 14) {
            if (adapter != null) {
                if (adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                    connected = true;
                }
            }
        } else if (Build.VERSION.SDK_INT >= 11) {
            // Null until the headset proxy callback has arrived, in which case the answer is
            // false.
            if (headsetProxy != null) {
                List<BluetoothDevice> devices = headsetProxy.getConnectedDevices();
                if (devices != null && !devices.isEmpty()) {
                	connected = true;
                }
            }
        }
        return connected;
    }
}
