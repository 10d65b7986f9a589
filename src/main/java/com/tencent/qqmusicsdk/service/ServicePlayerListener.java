/*
 * Listens to player events for QQMusicService: on play begin it refreshes or removes the
 * notification depending on play state and mode, and on resume it recreates the sound effect
 * instance. Stop, pause, error and position events are ignored.
 */
package com.tencent.qqmusicsdk.service;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.player.playlist.PlayEventListenerStub;
import com.tencent.qqmusicsdk.soundeffect.supersound.SuperSoundManager;

class ServicePlayerListener extends PlayEventListenerStub {
	final QQMusicService service;

	ServicePlayerListener(QQMusicService paramQQMusicService) {
		this.service = paramQQMusicService;
	}

	public void onPlayBegin() {
		// Everything below runs only when setPlayMode returns false for the player's current
		// state.
		if (!PlayModeUtil.setPlayMode(this.service.player.getPlayState())) {
			PlayerLog.error("QQPlayerServiceNew",
					"cur state = " + this.service.player.getPlayState());

			// In local mode the stopped-foreground flag is cleared first, so the notification is
			// refreshed; in other non-default modes it is refreshed only when foreground was not
			// stopped.
			if (!PlayModeUtil.isDefaultMode()) {
				if (PlayModeUtil.isLocalMode()) {
					QQMusicService.hasStopForeground = false;
				}
				if (!QQMusicService.hasStopForeground) {
					this.service.refreshNotification();
				}
			}
			// An empty play list removes the notification, even one just refreshed.
			if (this.service.player.isPlayListEmpty()) {
				this.service.removeNotification();
			}
		}
	}

	public void onPlayStopped() {
	}

	public void onPlayPaused() {
	}

	/**
	 * Resume recreates the sound effect instance when a manager exists. The cast assumes the manager is a
	 * SuperSoundManager; any other type throws ClassCastException.
	 */
	public void onPlayResumed() {
		PlayerLog.debug("QQPlayerServiceNew", "notifyPlaySongChanged");

		if (QQMusicService.getSoundEffectManager() != null) {
			((SuperSoundManager) QQMusicService.getSoundEffectManager())
					.createInst();
		}
	}

	public void onPlayError(int paramInt1, int paramInt2, String paramString) {
	}

	public void onPlayPositionChanged(int paramInt1, int paramInt2, int paramInt3) {
	}
}
