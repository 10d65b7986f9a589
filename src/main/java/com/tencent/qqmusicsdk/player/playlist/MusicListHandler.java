/*
 * Handler that, on any message, plays the song at the manager's current index, reading the
 * playlist under the manager's lock and logging any exception instead of letting it reach the
 * looper.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.SongInfo;

class MusicListHandler extends Handler {
	private final MusicListManager manager;

	MusicListHandler(MusicListManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			synchronized (manager.playListLock) {
				SongInfo changedSong = manager.playList.getSong(manager.currentIndex);
				manager.playSong(changedSong);
			}
		} catch (Exception e) {
			PlayerLog.errorWithThrowable("MusicListManager", e);
		}
	}
}
