/*
 * Timer task that drains the manager's batch queue one song per tick. On the first tick that finds
 * the queue empty, it tears down the timer and signals that the batch has ended.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.TimerTask;

class BatchMatchTask extends TimerTask {
	final MatchManager manager;
	
	BatchMatchTask(MatchManager manager){
		this.manager = manager;
	}
	@Override
	public void run() {
		// Each tick starts fingerprinting of one song with the default no-op listener; for
		// example, 3 queued songs are sent on ticks 1 to 3 and tick 4 ends the batch.
		if (manager.batchQueue.size() > 0) {
			SongInfo t = manager.batchQueue.remove(0);
			if (t != null) {
				manager.matchSong(t, null);
			}
			LogUtil.debug("MatchManager", "[batchFingerMatch] size:"
					+ manager.batchQueue.size());
		} else {
			LogUtil.debug("MatchManager", "[batchFingerMatch] finish");
			this.cancel();
			try {
				if (manager.timer != null) {
					manager.timer.cancel();
					manager.timer.purge();
					manager.timer = null;
				}
			} catch (Throwable th) {
				LogUtil.warn("MatchManager", "[mTimer] " + th.toString());
			}finally{
				manager.timer = null;
			}
			manager.notifyMatchFinished();
			// Cleared right after the call, so each batch's callback runs once.
			if (manager.finishCallback != null) {
				manager.finishCallback.onMatchFinished();
				manager.finishCallback = null;
			}
			// Reset last, so matchAll keeps refusing new runs until the notifications above have
			// run.
			manager.matching = false;
		}
		
	}
}
