/*
 * Handles the auto-rebind connection: on connect it wraps the binder as the player service
 * interface, stores it only if none is stored yet, then tells the music player to connect.
 */
package com.tencent.qqmusicsdk.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.MusicPlayer;

final class BindHelperServiceConnection implements ServiceConnection {

	public void onServiceConnected(ComponentName paramComponentName,
			IBinder paramIBinder) {
		PlayerLog
				.debug("QQMusicServiceBindHelper",
						"QQMusicServiceBindHelper onServiceConnected 播放进程可能已经crash，播放进程重启中");

		PlayerServiceInterface iService = QQMusicServiceStub
				.asInterface(paramIBinder);

		// When reached through ForwardingServiceConnection the static is already set before this
		// runs, so that value is kept.
		if (QQMusicServiceBindHelper.service == null) {
			QQMusicServiceBindHelper.service = iService;
		}
		MusicPlayer.getInstance().connect();
	}

	public void onServiceDisconnected(ComponentName paramComponentName) {
	}
}
