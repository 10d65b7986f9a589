/*
 * Runs on the timer's thread and hands each tick to the fragment's handler as empty message 0.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

	final MusicPlaySimpleFragment player;
	
	ProgressTimerTask(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	@Override
	public void run() {
		player.handler.sendEmptyMessage(0);
	}
}
