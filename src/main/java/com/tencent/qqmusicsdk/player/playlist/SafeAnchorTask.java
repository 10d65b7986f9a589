/*
 * Timer task that sets the manager's safeAnchor flag, then cancels the manager's anchorTask,
 * logging any exception so it does not escape the timer thread.
 */
package com.tencent.qqmusicsdk.player.playlist;

import java.util.TimerTask;

import com.tencent.qqmusicsdk.log.PlayerLog;

class SafeAnchorTask extends TimerTask {
	private final MusicListManager manager;

	SafeAnchorTask(MusicListManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			PlayerLog.debug("MusicListManager", "Handler-->safeAnchor = true");
			manager.safeAnchor = true;
			manager.anchorTask.cancel();
		} catch (Exception e) {
			PlayerLog.errorWithThrowable("MusicListManager", e);
		}
	}
}
