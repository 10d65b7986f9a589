/*
 * Loads a playlist with a focus song into the manager, raising skipLoad only around that load,
 * then turns off the playlist's count override.
 */
package com.tencent.qqmusicsdk.player.playlist;

import com.tencent.qqmusicsdk.playback.SongInfo;

class PlayRunnable implements Runnable {
	private final MusicListManager manager;
	private final PlayListInfo playList;
	private final SongInfo focusSong;

	PlayRunnable(MusicListManager manager, PlayListInfo playList, SongInfo focusSong) {
		this.manager = manager;
		this.playList = playList;
		this.focusSong = focusSong;
	}

	@Override
	public void run() {
		manager.skipLoad = true;
		manager.loadPlayList(playList, focusSong);
		manager.skipLoad = false;
		manager.playList.setCountOverridden(false);
	}
}
