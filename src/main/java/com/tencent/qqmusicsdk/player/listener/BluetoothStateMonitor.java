/*
 * Reports whether Bluetooth A2DP or headset audio devices are connected. Construction asks the
 * default adapter for both profile proxies. These arrive later through A2dpServiceListener and
 * HeadsetServiceListener and fill the package-visible fields. Until then only the adapter-based
 * checks on API 14 and above can report a connection. A single shared instance is created lazily
 * by getInstance.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import java.util.List;

public class BluetoothStateMonitor {
    BluetoothA2dp a2dpProfile;
    BluetoothHeadset headsetProfile;
    private BluetoothAdapter adapter;
    private static Context appContext;
    private static BluetoothStateMonitor instance;

    /**
     * Synchronized so concurrent first calls build one instance.
     */
    public static synchronized BluetoothStateMonitor getInstance() {
        if (instance == null) {
            instance = new BluetoothStateMonitor();
        }
        return instance;
    }

    /**
     * Clears the shared instance so the next getInstance builds a new one; the stored context is
     * replaced again by that constructor.
     */
    public static void reset(Context context) {
        instance = null;
        appContext = context;
    }

    @SuppressLint("NewApi")
    public BluetoothStateMonitor() {
        // Calling reset here nulls the shared instance, so constructing directly outside
        // getInstance drops the current singleton; inside getInstance the new object is assigned
        // right after.
        reset(QQMusicServiceBindHelper.getContext());
        this.adapter = BluetoothAdapter.getDefaultAdapter();

        // Without an adapter, or below API 11, no proxies are requested and both fields stay null.
        if (android.os.Build.VERSION.SDK_INT >= 11 && adapter != null) {
            adapter.getProfileProxy(appContext, new A2dpServiceListener(this), BluetoothProfile.A2DP);
            adapter.getProfileProxy(appContext, new HeadsetServiceListener(this), BluetoothProfile.HEADSET);
        }
    }

    @SuppressLint("NewApi")
    public boolean isA2dpConnected() {
        // From API 14 the adapter reports connection state directly; on API 11 to 13 a non-empty
        // device list from the proxy counts as connected.
        if (android.os.Build.VERSION.SDK_INT >= 14) { // 4.0
            if (this.adapter != null && this.adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                return true;
            }
        }
        else if (android.os.Build.VERSION.SDK_INT >= 11 && this.a2dpProfile != null) { // 3.0
            List<BluetoothDevice> devices = this.a2dpProfile.getConnectedDevices();
            return devices != null && !devices.isEmpty();
        }

        return false;
    }

    @SuppressLint("NewApi")
    public boolean isHeadsetConnected() {
        // On API 14 and above, a state other than connected returns false without consulting the
        // proxy.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            if (this.adapter != null && this.adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                return true;
            }
        }
        else if (android.os.Build.VERSION.SDK_INT >= 11 && this.headsetProfile != null) { // 3.0
            List<BluetoothDevice> devices = this.headsetProfile.getConnectedDevices();
            return devices != null && !devices.isEmpty();
        }

        return false;
    }

    @SuppressLint("NewApi")
    public BluetoothDevice getConnectedA2dpDevice() {
        // Uses the proxy on every API level, so this returns null until the A2DP proxy has arrived
        // or when no device is connected; with several devices the first listed wins.
        if (this.a2dpProfile != null) {
            List<BluetoothDevice> devices = this.a2dpProfile.getConnectedDevices();

            if (devices != null && devices.size() > 0) {
                return devices.get(0);
            }
        }

        return null;
    }
}
