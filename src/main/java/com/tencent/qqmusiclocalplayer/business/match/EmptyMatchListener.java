/*
 * No-op listener that matchSong substitutes when its caller passes no listener, so results can be
 * reported without null checks.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

class EmptyMatchListener extends MatchListener {
	final MatchManager manager;

	EmptyMatchListener(MatchManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onSongMatched(boolean succ, SongInfo song) {
		//do nothing
	}
	@Override
	public void onMatchFinished() {
		//do nothing
	}
}
