/*
 * Hands the A2DP profile proxy that the Bluetooth adapter delivers to the owning
 * BluetoothStateMonitor. Callbacks for other profiles, and disconnects, change nothing, so a
 * stored proxy stays in place.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

class A2dpServiceListener implements BluetoothProfile.ServiceListener {
	final BluetoothStateMonitor owner;

	A2dpServiceListener(BluetoothStateMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		if (profile == BluetoothProfile.A2DP) {
			owner.a2dpProxy = (BluetoothA2dp) proxy;
		}
	}

	@Override
	public void onServiceDisconnected(int profile) {
	}
}
