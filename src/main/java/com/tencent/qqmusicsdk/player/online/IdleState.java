/*
 * Starts playback of a song. onEnter clears the player's per-song counters, sizes the download
 * window from the song's piece sizes and gives the player a fresh, empty range list. Message 1
 * then recreates the temp file, fills it from the first-piece cache, prepares the player if enough
 * bytes are present, and starts the network download for the next window. When the player cannot
 * be prepared yet, it is put in state 101 so that IdleBufferingState can finish preparing as bytes
 * arrive.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Message;
import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.storage.PathUtils;
import com.tencent.qqmusicsdk.storage.CacheFile;
import com.tencent.qqmusicsdk.storage.StoragePaths;
import com.tencent.qqmusicsdk.player.online.statemachine.PlayerState;

class IdleState extends PlayerState {
	final PlayerStateMachine machine;
	
	IdleState(PlayerStateMachine parent) {
		super();
		machine = parent;
	}

	@Override
	public void onEnter() {
		PlayerLog.error("OnlinePlayer", "Enter to IdleState");

		machine.player.seekAllowed        = true;
		machine.player.downloadDone       = false;
		machine.player.currentTime        = 0;
		machine.player.cachedDuration     = 0;
		machine.player.bufferedLength     = 0;
		machine.player.totalLength        = 0;
		machine.player.lastRealizeSize    = 0;
		machine.player.loadingIndex       = -1;
		// Non-seekable songs get clipUnit 0 below, so their download window runs to the end of the
		// file.
		machine.player.clipSegments		  = machine.player.isSeekable() ? 1 : 0;
		machine.player.retryCount 		  = machine.player.bufferState2 - machine.player.maxBufferSeconds;
		PlayerLog.warn("OnlinePlayer", "In idle state enter mLastRealizeSize = " + machine.player.lastRealizeSize);

		machine.player.trailingBytes = AudioFirstPieceManager.getInstance().calcPieceSize(5, machine.player.playMode, machine.player.songInfo);
		machine.player.clipUnit = machine.player.isSeekable() ? AudioFirstPieceManager.getInstance().calcPieceSize(machine.player.bufferState2, machine.player.playMode, machine.player.songInfo) : 0;
		// A nonzero clipUnit is raised to at least trailingBytes, the piece size for the value 5,
		// which also becomes the preparation threshold bufferOffset.
		if (machine.player.clipUnit != 0 && machine.player.clipUnit < machine.player.trailingBytes) {
			machine.player.clipUnit = machine.player.trailingBytes;
		}
		machine.player.bufferOffset = machine.player.trailingBytes;

		// A new list drops the previous song's ranges, so the ranges match the freshly created
		// temp file.
		machine.player.cacheManager = new DownloadRangeList(machine.player);
	}

	@Override
	public boolean handleMessage(Message message) {
		PlayerLog.warn("OnlinePlayer", "IdleState.processMessage what=" + message.what);
		boolean ret = true;

		switch (message.what) {
		case 1:
			int errorCode = 0;
			int CacheDir = 8;

			String cacheDirString = StoragePaths.getTypePath(CacheDir);
			CacheFile cacheDir = new CacheFile(cacheDirString);
			if (!cacheDir.exists())
				PathUtils.createDir(cacheDirString);
			// The temp file is deleted and recreated under fileLock, the same lock onBytesProgress
			// holds while saving the first piece.
			synchronized (machine.player.fileLock) {
				machine.player.tempFile = new CacheFile(machine.player.localPath);
				if (machine.player.tempFile.exists())
					machine.player.tempFile.delete();
				if (!machine.player.tempFile.createFile()) {
					machine.player.notifyPlayerEvent(2, 4, 32);
					return false;
				}

				machine.player.startElapsedTime = System.currentTimeMillis();
				if (!machine.player.isCancelled) {
					try {
						// The returned value becomes totalLength. 0, which is also used when an
						// IllegalStateException is thrown, sends the code below down the
						// empty-file path.
						machine.player.totalLength = AudioFirstPieceManager.getInstance().loadFirstPiece(
							machine.player.tempFile, machine.player.songInfo, machine.player.playMode);
					} catch (IllegalStateException e) {
						e.printStackTrace();
						machine.player.totalLength = 0;
					}
				}

				if (machine.player.totalLength != 0) {
					machine.player.downloadDone = true;
					machine.player.bufferedLength = machine.player.tempFile.length();
					// The cached bytes start at offset 0, so they are recorded as range [0, length
					// - 1].
					machine.player.cacheManager.addRange(0, machine.player.bufferedLength - 1);
					if (machine.player.bufferedLength == machine.player.totalLength) {
						PlayerLog.warn("OnlinePlayer", "mFinishDownload = true");
						machine.player.isLoaded = true;
					}
					PlayerLog.warn("OnlinePlayer", "load buffer size:" + machine.player.bufferedLength);

					// Prepares when at least bufferOffset bytes are present or isReady() is true;
					// otherwise errorCode -1 marks the player as not yet prepared.
					if (machine.player.bufferedLength >= machine.player.bufferOffset || machine.player.isReady()) {
						errorCode = machine.player.preparePlayer();

						if (errorCode != 0) {
							PlayerLog.warn("OnlinePlayer", "prepare fail in IdleState");
							machine.player.notifyPlayerEvent(2, 4,
									errorCode);
							return false;
						}
						PlayerLog.warn("OnlinePlayer", "prepare success in IdleState");
					} else {
						errorCode = -1;
					}
				} else {
					errorCode = -1;
				}
			}

			// Example: with totalLength 1000000, clipUnit 100000 and 150000 bytes cached, startPos
			// falls in the second unit, so the window is [150000, 200000] and clipSegments becomes
			// 1. Past two units, or with clipUnit 0 and a known length, the window runs to
			// totalLength.
			long startPos = machine.player.bufferedLength;
			long endPos   = machine.player.totalLength;
			if (machine.player.totalLength == 0) {
				startPos = 0;
				endPos = machine.player.clipUnit;
			} else if (startPos < machine.player.clipUnit) {
				endPos = machine.player.clipUnit;
			} else if (startPos < machine.player.clipUnit * 2) {
				machine.player.clipSegments = 1;
				endPos = machine.player.clipUnit * 2;
			}

			// A failed start is reported. A started download with the player still unprepared sets
			// state 101, which transitionTo maps to idleBufferingState.
			boolean started = machine.player.startDownload(startPos, endPos);
			if (!started) {
				machine.player.notifyPlayerEvent(2, 3, 0);
			} else if (errorCode != 0) {
				machine.player.setState(101);
				machine.addState(machine.idleBufferingState);
			}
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
