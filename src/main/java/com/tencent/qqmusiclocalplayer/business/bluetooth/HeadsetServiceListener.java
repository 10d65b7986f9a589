/*
 * Stores the headset profile proxy that the Bluetooth adapter delivers on the owning
 * BluetoothStateMonitor, where the API 11 to 13 connection check reads it. Disconnects leave it
 * unchanged.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

class HeadsetServiceListener implements BluetoothProfile.ServiceListener {

	final BluetoothStateMonitor owner;

	HeadsetServiceListener(BluetoothStateMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		if (profile == BluetoothProfile.HEADSET) {
			owner.headsetProxy = (BluetoothHeadset) proxy;
		}
	}

	@Override
	public void onServiceDisconnected(int profile) {
	}
}
