/*
 * Keeps the lock screen's play/pause icon and song info in step with player events. Status 200
 * syncs the icon with isPlaying, and status 202 reloads title, singer, cover and like state.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

class PlaybackStateListener implements PlayStateListener {
	final LockScreenMusicView musicView;

	PlaybackStateListener(LockScreenMusicView musicView) {
		this.musicView = musicView;
	}

	@Override
	public void onStatusChanged(int status) {
		switch (status) {
		case 200:
			try {
				if (PlayerHelper.getInstance().isPlaying()) {
					// The icon is changed only when it disagrees with the player, so an already
					// matching state is left alone.
					if (musicView.playPauseDrawable.isPaused()) {
						musicView.playPauseDrawable.setPaused(true);
					}
				} else {
					if (!musicView.playPauseDrawable.isPaused()) {
						musicView.playPauseDrawable.setPlaying(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 202:
			musicView.updateSongInfo();
			break;
		}
	}
}
