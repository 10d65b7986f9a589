/*
 * On entry, either prepares playback again from the reached position for one specific
 * errorState/errorCode pair, or stops the download and reports the failure. Afterwards the state
 * only handles a re-sync message or a close.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Message;
import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.player.online.statemachine.PlayerState;

class ErrorState extends PlayerState {
	final PlayerStateMachine machine;

	ErrorState(PlayerStateMachine parent) {
		super();
		machine = parent;
	}

	@Override
	public synchronized void onEnter() {
		PlayerLog.error("OnlinePlayer", "Enter to ErrorState, mCurrTime = " + machine.player.currentTime);

		// retry from the reached position, at most five times before asking for another quality
		if (machine.player.isReady() == false && 
				machine.player.errorState == 92 &&
				machine.player.errorCode == 67 && 
				machine.player.currentTime > 0) {
			machine.player.setSource(0, Integer.toString(0));

			// Returning here skips the reset of errorState and errorCode at the end of onEnter.
			if (machine.player.playCount >= 5) {
				machine.player.playCount = 0;
				if (machine.player.qualityController.onSongEvent(
						machine.player.playMode, machine.player.songInfo) == false) {
					machine.player.notifyPlayerEvent(2, 3, 0);
				}
				return;
			} else if (!machine.player.isSeekingNow) {
				machine.player.playCount++;
			}

			// A saved paused position takes priority over currentTime, and it is cleared so it is
			// used only once.
			machine.player.seekAndPauseTime = machine.player.pausedPosition != 0 ? (int)machine.player.pausedPosition : (int)machine.player.currentTime;
			machine.player.pausedPosition = 0;
			// The restart offset is the piece size for the resume time divided by 1000, capped so
			// that at least seekBufferBytes remain before totalLength.
			machine.player.lastRealizeSize = AudioFirstPieceManager.getInstance().calcPieceSize(machine.player.seekAndPauseTime / 1000, machine.player.playMode, machine.player.songInfo);
			if (machine.player.lastRealizeSize > (machine.player.totalLength - machine.player.seekBufferBytes)) {
				machine.player.lastRealizeSize = machine.player.totalLength - machine.player.seekBufferBytes;
			}

			PlayerLog.warn("OnlinePlayer", "In ErrorState mLastRealizeSize = " + machine.player.lastRealizeSize);

			machine.player.engine.getState();
			machine.player.stopDownload(-1, -1);
			machine.player.preparePlayer();
			// preparePlayer works on the bytes already in the file; downloadPaused records that
			// the download was halted.
			machine.player.downloadPaused = true;
		} else {
			machine.player.stopDownload(-1, -1);
			machine.player.notifyPlayerEvent(3, 0, 0);
		}

		machine.player.errorState = 0;
		machine.player.errorCode  = 0;
	}

	@Override
	public boolean handleMessage(Message message) {
		PlayerLog.warn("OnlinePlayer", "ErrorState.processMessage what=" + message.what);
		boolean ret = true;

		switch (message.what) {
		case 6:
			machine.player.engine.getBitrate();
			// Message 6 re-syncs the machine to whatever state PlayerStateMachine.transitionTo
			// maps player.getState() to.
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
