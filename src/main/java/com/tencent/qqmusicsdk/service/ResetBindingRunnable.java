/*
 * Clears the shared isBinding flag, allowing delayed binds again, and logs the new value.
 */
package com.tencent.qqmusicsdk.service;

import com.tencent.qqmusicsdk.log.PlayerLog;

class ResetBindingRunnable implements Runnable {

	/**
	 * Kept but not read by run.
	 */
	final RebindRunnable owner;

	ResetBindingRunnable(RebindRunnable paramRebindRunnable) {
		this.owner = paramRebindRunnable;
	}

	public void run() {
		QQMusicServiceBindHelper.isBinding = false;
		PlayerLog.error("QQMusicServiceBindHelper", "reset isBinding = "
				+ QQMusicServiceBindHelper.isBinding);
	}
}
