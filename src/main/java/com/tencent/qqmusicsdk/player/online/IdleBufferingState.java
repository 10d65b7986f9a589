/*
 * Waits after an unprepared start and prepares the player once enough new data has arrived.
 * Download progress wakes it with message 2.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Message;
import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.player.online.statemachine.PlayerState;

class IdleBufferingState extends PlayerState {
	final PlayerStateMachine machine;
	
	IdleBufferingState(PlayerStateMachine parent) {
		super();
		machine = parent;
	}

	@Override
	public void onEnter() {
		PlayerLog.error("OnlinePlayer", "Enter to IdleBufferingState");
	}

	@Override
	public boolean handleMessage(Message message) {
		boolean ret = true;

		switch (message.what) {
		case 2:
			// Prepares when at least bufferOffset bytes lie past lastRealizeSize, or when the
			// whole file is in. For example, bufferOffset 50000, lastRealizeSize 0 and 60000 bytes
			// buffered qualifies.
			if (machine.player.bufferedLength != 0 && 
					((machine.player.bufferedLength - machine.player.lastRealizeSize) >= machine.player.bufferOffset || 
							machine.player.bufferedLength == machine.player.totalLength)) {
				PlayerLog.warn("OnlinePlayer", "mDLLengtht=" + machine.player.bufferedLength + " and mLastRealizeSize = " + machine.player.lastRealizeSize + " and blockSize = " + machine.player.bufferOffset);
				// Only while the player is still in state 101. lastRealizeSize moves up first so
				// the next check measures from this point.
				if (machine.player.getState() == 101) {
					machine.player.lastRealizeSize = machine.player.bufferedLength;
					PlayerLog.warn("OnlinePlayer", "In IdleBufferingState mLastRealizeSize = " + machine.player.lastRealizeSize);
					int errorCode = machine.player.preparePlayer();
					// Result 3 is treated like success.
					if (errorCode != 0 && errorCode != 3) {
						machine.player.notifyPlayerEvent(2, 4, errorCode);
					}
				}
			}
			break;
		case 4:
			machine.player.setState(5);
			break;
		case 5:
			// Re-entering 101 and posting message 2 re-runs the threshold check at once.
			machine.player.setState(101);
			machine.player.playerHandler.sendEmptyMessage(2);
			break;
		case 6:
			machine.player.engine.getBitrate();
			machine.transitionTo(machine.player.getState());
			break;
		case 7:
			machine.player.closeLogic();
			break;
		default:
			ret = false;
			break;
		}

		return ret;
	}

}
