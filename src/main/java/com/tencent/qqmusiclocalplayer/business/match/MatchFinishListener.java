/*
 * Callback run when a whole match run has ended.
 */
package com.tencent.qqmusiclocalplayer.business.match;

public interface MatchFinishListener {
	public void onMatchFinished();
}
