/*
 * Fingerprint result handler created for each matchSong call that reacts only to results for its
 * own song. It records a positive query id in pendingMatches for the later batch query. Otherwise
 * it marks the song failed and tells both the manager's listeners and the caller.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.business.fingerprint.FingerPrintManager;
import com.tencent.qqmusic.business.fingerprint.FingerPrintResultInterface;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

class SingleMatchListener implements FingerPrintResultInterface {

	SingleMatchListener(MatchManager manager, SongInfo song,
			SongMatchListener callback) {
		this.manager = manager;
		this.song = song;
		this.callback = callback;
	}

	final MatchManager manager;
	final SongInfo song;

	final SongMatchListener callback;

	@Override
	public boolean onFingerPrintRecognizeResult(SongInfo querySong,
			String errmsg, boolean changed, long queryid) {
		boolean consumed = false;
		// Results for other songs return false, leaving them to other registered handlers.
		if (song.equals(querySong)) {
			LogUtil.debug("MatchManager", "[onFingerPrintRecognizeResult] "
					+ song.getId() + " " + song.getName() + " "
					+ queryid);
			// On success no callback runs here; the song waits in pendingMatches until
			// submitMatches sends its id.
			if (queryid > 0) {
				LogUtil.debug("MatchManager", "[fingerMatch] queryId:"
						+ song.getId() + " " + song.getName()
						+ " " + queryid);
				song.setFakeSongId(queryid);
				// 将queryId->song插入pendingMatches
				manager.pendingMatches.put(queryid, song);
			} else {
				song.setFingerMatchFail();
				manager.failedSongs.add(song);
				manager.notifyOnMatch(false, song);
				callback.onSongMatched(false, song);
			}
			consumed = true;
		}
		return consumed;
	}

	@Override
	public void onAllSongMatchFinished() {
		// Unregisters itself first, then submits everything pending and failed for all songs, not
		// just this one.
		FingerPrintManager.getInstance()
				.unregisterRecognizeResultListener(this);
		manager.submitMatches();
	}

}
