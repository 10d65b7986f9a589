/*
 * Adapter giving no-op bodies for both callbacks, so subclasses override only the events they
 * need.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

public abstract class MatchListener implements MatchFinishListener,
		SongMatchListener {
	public void onSongMatched(boolean succ, SongInfo song) {
		// do nothing
	}

	public void onMatchFinished() {
		// do nothing
	}

}
