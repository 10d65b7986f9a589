/*
 * Receives download events for an OnlinePlayer held weakly and turns them into player state.
 * onBytesProgress records the received byte count as a range in cacheManager, posts message 2 so a
 * waiting state can prepare, and saves the first piece to the cache once. onSuccess, onStart and
 * onProgress clear pendingOffset and downloadStart (onSuccess only when pendingOffset is nonzero)
 * and may start a range deferred in pausedStart..pausedEnd. They then reset both bounds to -100,
 * the value meaning no deferred range. onProgress also maps a failed transfer to a recovery step.
 */
package com.tencent.qqmusicsdk.player.online;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.net.ApnManager;
import com.tencent.qqmusicsdk.storage.StoragePaths;
import com.tencent.qqmusicsdk.network.download.DownloadListener;
import com.tencent.qqmusicsdk.network.download.DownloadRequest;
import java.lang.ref.WeakReference;

/**
 * @brief online player download callback
 * 
 */
class WeakPlayerCallback implements DownloadListener {
	/**
	 * Weak, so a pending download does not keep the player alive. Every callback checks get() and
	 * only logs when it returns null.
	 */
	private WeakReference<OnlinePlayer> player;

	WeakPlayerCallback(WeakReference<OnlinePlayer> weakReference) {
		player = weakReference;
	}

	@Override
	public void onSuccess(DownloadRequest req) {
		PlayerLog.info("OnlinePlayer", "onFinish");
		OnlinePlayer p = player.get();
		if (p == null) {
			PlayerLog.error("OnlinePlayer",
					"player in weak reference is null");
		} else {
			p.loadingIndex = -1;

			// A nonzero pendingOffset means progress was recorded; both offsets go back to 0
			// before the ranges are logged.
			if (p.pendingOffset != 0) {
				p.pendingOffset = p.downloadStart = 0;
				p.cacheManager.logRanges();
			}
			// When isReady() is true, a source type of 2 is switched to source 0, the song is
			// marked loaded and buffer state 2 is reported. Otherwise a deferred range is started
			// now.
			if (p.isReady()) {
				if (p.sourceType == 2) {
					p.setSource(0, Integer.toString(0));
				}
				PlayerLog.error("OnlinePlayer", "finish download");
				p.isLoaded = true;
				p.setBufferState(2);
				p.notifyPlayerEvent(4, 0, 0);
			} else {
				// -100 marks no deferred range, so both bounds must be non-negative before a
				// restart.
				if (p.pausedStart >= 0 && p.pausedEnd >= 0) {
					PlayerLog.warn("OnlinePlayer",
							"Restart download in onFinish, " + p.pausedStart
									+ " - " + p.pausedEnd);
					p.startDownload(p.pausedStart, p.pausedEnd);
				}
			}
			p.pausedStart = p.pausedEnd = -100;
		}
	}

	@Override
	public void onStart(DownloadRequest request) {
		PlayerLog.info("OnlinePlayer", "onCancel");
		OnlinePlayer p = player.get();
		if (p == null) {
			PlayerLog.error("OnlinePlayer",
					"player in weak reference is null");
		} else {
			p.loadingIndex = -1;
			// Unlike onSuccess, this clears the offsets unconditionally and reports buffer state 3
			// after any restart.
			p.pendingOffset = p.downloadStart = 0;
			p.cacheManager.logRanges();

			if (p.pausedStart >= 0 && p.pausedEnd >= 0) {
				PlayerLog.warn("OnlinePlayer",
						"Restart download in CONN_CANCEL, " + p.pausedStart
								+ " - " + p.pausedEnd);
				p.startDownload(p.pausedStart, p.pausedEnd);
			}
			p.setBufferState(3);
			p.pausedStart = p.pausedEnd = -100;
		}
	}

	@Override
	public void onBytesProgress(DownloadRequest req, long size, long totalSize) {
		OnlinePlayer p = player.get();
		if (p == null) {
			PlayerLog.error("OnlinePlayer",
					"player in weak reference is null in onProgress");
		} else {
			p.setBufferState(1);
			p.bufferedLength = size;
			// A totalSize of 0 keeps the previously known total length.
			if (totalSize != 0) {
				p.totalLength = totalSize;
			}
			// With no bytes past downloadStart, pendingOffset would be downloadStart - 1 and
			// addRange would reject it. For example, downloadStart 1000 and size 1000 would add
			// (1000, 999).
			if (size == p.downloadStart) {
				PlayerLog.debug("OnlinePlayer",
						"onProgress, size == player.mStartPos, return");
				return;
			}
			if ((p.pausedStart == -100 && p.pausedEnd == -100
					&& p.bufferedLength <= p.totalLength && p.bufferedLength > 0)
					|| p.isPaused) {

				// pendingOffset is the last byte index received. Every call in one download passes
				// the same begin, so addRange overwrites the end of one growing range. A rejected
				// range is reported as event 8.
				p.pendingOffset = p.bufferedLength - 1;
				if (!p.cacheManager.addRange(p.downloadStart, p.pendingOffset)) {
					p.notifyPlayerEvent(8, 0, 0);
					return;
				}
				// Message 2 lets IdleBufferingState check again whether enough bytes have arrived
				// to prepare.
				if (p.loadingIndex != -1 || p.isPaused) {
					p.playerHandler
							.sendEmptyMessage(2);
				}
			}
			// The first piece is saved only while prepared is false, at least trailingBytes have
			// arrived, the total is known and the backup directory is not in use. fileLock keeps
			// IdleState from recreating tempFile during the save.
			if (!p.isCancelled &&
					!p.prepared &&
					p.bufferedLength >= p.trailingBytes &&
					p.totalLength != 0 &&
					!p.usingBackupDir) {
				synchronized (p.fileLock) {
					PlayerLog.warn(
							"OnlinePlayer",
							"save first piece size " + p.bufferedLength);
					AudioFirstPieceManager.getInstance().addFirstPieceToCache(
							p.tempFile, p.songInfo, p.playMode, p.totalLength,
							p.trailingBytes);
					p.prepared = true;
				}
			}
		}
	}

	@Override
	public void onProgress(DownloadRequest request, int code, int serverCode) {
		PlayerLog.info("OnlinePlayer", "onUnFinish");
		OnlinePlayer p = player.get();
		if (p == null) {
			PlayerLog.error("OnlinePlayer",
					"player in weak reference is null");
		} else {
			p.pendingOffset = p.downloadStart = 0;
			p.cacheManager.logRanges();

			if (!p.isReady()) {
				int errorCode = code;
				int errorID = 0;
				if (code == 5) {
					errorCode = -3;
				} else if (code == 2) {
					errorCode = -6;
					errorID = 6;
				} else if (code == 3 ||
						serverCode >= 500) {
					errorCode = -3;
				} else if (serverCode > 400 && serverCode < 500) {
					errorCode = -4;
				} else if (code == 7) {
					errorCode = -1;
					errorID = 2;
				} else if (code == 4) {
					errorCode = -8;
					errorID = 9;
				} else if (code == 15) {
					errorCode = -10;
					errorID = 17;
				} else if (code != -1000) {
					errorCode = -2;
					errorID = 11 == code ? 4 : 8 == code ? 1 : 10 == code ? 3 : 0;
					errorID = 9 == code ? 12 : errorID;
					errorID = 12 == code ? 10 : errorID;
					errorID = 13 == code ? 11 : errorID;
					errorID = 14 == code ? 18 : errorID;
				}

				try {
					p.loadingIndex = -1;
					switch (errorCode) {
					// -1000 is the one code passed through unchanged, with id 0.
					case -1000:
						p.stopCaseErrorLogic(9, errorID);
						break;
					case -8:
					case -3:
					case -2:
						PlayerLog.info("OnlinePlayer",
								"unfinish:CONN_SERVER_ERROR or CONN_ERROR:"
										+ serverCode);
						// When ApnManager.isArmV7() returns false, the error is only logged and
						// handleDownloadError is skipped.
						if (!ApnManager.isArmV7()) {
							PlayerLog.warn("OnlinePlayer",
									"Network not available");
							break;
						}
						p.handleDownloadError(errorCode, 3, serverCode);
						break;
					case -7:
						p.stopCaseErrorLogic(8, errorID);
						break;
					case -6:
						PlayerLog.info("OnlinePlayer",
								"unfinish:CONN_FULLSTORE");
						if (p != null) {
							// Players in idle (0) or idle-buffering (101) are moved to state 6
							// before the cache is cleared.
							if (p.getState() == 0
									|| p
											.getState() == 101) {
								p.setState(6);
							}
						}

						PlayerLog.info("OnlinePlayer", "clear cache first");
						AudioFirstPieceManager.getInstance().resetCache();
						SongCache.getInstance().clearCache();

						// more than 40 MB free after clearing: prepare again
						if (StoragePaths.getVolumeSpace(p.localPath) > 41943040L) {
							// Closing and sending message 1 triggers the load that IdleState
							// handles, which recreates the temp file and starts the download
							// again.
							p.closeLogic();
							p.playerHandler.sendEmptyMessage(1);
							break;
						}

						// Without enough space, a backup location is tried; if that fails, the
						// player stops with (2, 6) and closes.
						if (!p.retryWithBackup()) {
							p.stopCaseErrorLogic(2, 6);
							p.closeLogic();
						}
						break;
					case -4:
						PlayerLog.info("OnlinePlayer",
								"unfinish:CONN_NO_FOUND");
						p.handleDownloadError(-4, 3, serverCode);
						break;
					case -1:
						PlayerLog.info("OnlinePlayer", "unfinish:CONN_TIMEOUT");
						if (!ApnManager.isArmV7()) {
							break;
						}
						p.handleDownloadError(2, 1, serverCode);
						break;
					default:
						p.stopCaseErrorLogic(3, errorID);
						break;
					}
				} catch (Exception ex) {
					PlayerLog.errorWithThrowable("OnlinePlayer", ex);
				}
				// Buffer state 3 is reported after every error branch, including when an exception
				// was caught.
				p.setBufferState(3);
			}
			// The deferred range is cleared even when isReady() skipped the error handling.
			p.pausedStart = p.pausedEnd = -100;
		}
	}

	@Override
	public void onFinish() {
		PlayerLog.info("OnlinePlayer", "onNetworkRestore");
		OnlinePlayer p = player.get();
		if (p == null) {
			PlayerLog.error("OnlinePlayer",
					"player in weak reference is null");
		} else {
			p.triggerObserver();
		}
	}
}
