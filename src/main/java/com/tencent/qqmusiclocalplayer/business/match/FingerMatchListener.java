/*
 * Fingerprint result handler that accepts every result it is given. Positive query ids record the
 * song for the later batch query, and any other id marks the song as failed.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.business.fingerprint.FingerPrintManager;
import com.tencent.qqmusic.business.fingerprint.FingerPrintResultInterface;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

class FingerMatchListener implements FingerPrintResultInterface {
	final MatchManager manager;

	FingerMatchListener(MatchManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public boolean onFingerPrintRecognizeResult(SongInfo querySong,
			String errmsg, boolean changed, long queryid) {
		if (queryid > 0) {
			LogUtil.debug("MatchManager", "[fingerMatch] queryId:"
					+ querySong.getId() + " " + querySong.getName() + " "
					+ queryid);
			querySong.setFakeSongId(queryid);
			manager.pendingMatches.put(queryid, querySong);
		} else {
			querySong.setFingerMatchFail();
			manager.failedSongs.add(querySong);
		}
		// Returning true marks each result as consumed, whichever song it belongs to.
		return true;
	}

	@Override
	public void onAllSongMatchFinished() {
		// Unregistering before submitMatches stops this handler from taking results of later
		// requests.
		FingerPrintManager.getInstance()
				.unregisterRecognizeResultListener(this);
		manager.submitMatches();
	}

}
