/*
 * Callback for player status codes, which PlayerEventHandler delivers on its looper.
 */
package com.tencent.qqmusiclocalplayer.business.player;

public interface PlayStateListener {
	public void onStatusChanged(int status);
}
