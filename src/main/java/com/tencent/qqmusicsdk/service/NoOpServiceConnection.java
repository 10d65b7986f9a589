/*
 * Ignores both connection events; it only holds the QQMusicService passed to its constructor.
 */
package com.tencent.qqmusicsdk.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class NoOpServiceConnection implements ServiceConnection {
	/**
	 * Stored but not read by either callback.
	 */
	final QQMusicService service;

	NoOpServiceConnection(QQMusicService paramQQMusicService) {
		this.service = paramQQMusicService;
	}

	public void onServiceConnected(ComponentName paramComponentName,
			IBinder paramIBinder) {
	}

	public void onServiceDisconnected(ComponentName paramComponentName) {
	}
}
