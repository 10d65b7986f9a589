/*
 * Streams an online song by downloading it with HTTP Range requests into a local temp file and
 * playing that file through a MediaPlayer engine. Lifecycle calls mostly post numbered commands to
 * a PlayerStateMachine that runs on a looper from OnlinePlayerLooperFactory, while the
 * package-level *Logic methods do the engine work. Download state is shared through loadingIndex,
 * where -1 means no task is active, and through cacheManager, which gives the next byte to fetch
 * and whether the file is complete. The file handles are guarded by fileLock because download
 * start, retry, preparation and release can run on different threads. Closing runs in order: stop
 * the download, release the cache file on a PlayerReleaseThread, stop and release the engine, then
 * shut down the state machine, looper and progress timer.
 */
package com.tencent.qqmusicsdk.player.online;

import android.content.Context;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Message;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.net.ApnManager;
import com.tencent.storage.PathUtils;
import com.tencent.qqmusicsdk.net.NetUtils;
import com.tencent.qqmusicsdk.storage.CacheFile;
import com.tencent.qqmusicsdk.storage.StoragePaths;
import com.tencent.qqmusicsdk.network.download.DownloadManager2;
import com.tencent.qqmusicsdk.network.download.DownloadRequest;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.player.engine.MediaPlayer;
import com.tencent.qqmusicsdk.service.QQMusicService;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class OnlinePlayer extends BasePlayer {

	/**
	 * Wraps this player in a WeakReference and is passed to the downloader as the callback for
	 * every download task.
	 */
	protected WeakPlayerCallback eventHandler;
	/**
	 * Supplies the looper that playerHandler runs on; closeLogic quits it after the state machine
	 * is shut down.
	 */
	private LooperProvider taskManager = null;

	ProgressTimer playTimeObserver;
	PlayerStateMachine playerHandler;
	SongCallback qualityController;
	/**
	 * Queried for the next undownloaded byte offset and for whether the file is complete; isReady,
	 * the download ranges and seeking all depend on it.
	 */
	DownloadRangeList cacheManager;

	@Override
	protected void initEngine() {
	}

	public OnlinePlayer(Context context, SongInfo songInfo, int playMode, String url, boolean playAfterPrepare,
			SongCallback qualityController, PlayerCallback eventListener, DownloadManager2 downloadManager) {
		super(context, songInfo, playMode, url, eventListener);
		this.playAfterPrepare = playAfterPrepare;
		this.downloader = downloadManager;
		this.qualityController = qualityController;

		// The looper must exist before the state machine, which is built on it.
		taskManager = OnlinePlayerLooperFactory.create();
		playTimeObserver = new ProgressTimer(this, "PlayTimeObserverThread");
		playerHandler = new PlayerStateMachine(this, "OnlinePlayer", taskManager.getLooper());
		playerHandler.init();
		eventHandler = new WeakPlayerCallback(new WeakReference<>(this));

		// Emits event 5 only after the timer, state machine and callback wrapper exist.
		notifyPlayerEvent(5, 0, 0);
	}

	/**
	 * Path of the temp file being downloaded to; null when no writable directory was found.
	 */
	String localPath;
	private String cacheKey;

	/**
	 * Derives cacheKey from the file name in dataSource, builds the temp path from it, and posts
	 * command 1 only when a path was obtained; the return value is 0 in both cases.
	 */
	@Override
	protected int getProgress() {
		PlayerLog.warn("OnlinePlayer", "onPrepare");
		cacheKey = PathUtils.getFileName(dataSource);
		localPath = stopObserver();
		if (localPath != null) {
			playerHandler.sendCommand(1);
		}
		return 0;
	}
	
	/**
	 * Reports the state and posts command 9, then chooses a byte range to fetch starting at the
	 * first gap after lastRealizeSize. Example: clipUnit 100000, clipSegments 3, totalLength
	 * 1000000 give endPos 300000; startPos 300001 returns at once, startPos 300000 or more widens
	 * the range to the whole file, and a non-zero seekAndPauseTime also widens it. Returns true on
	 * every path.
	 */
	@Override
	protected boolean isBuffering() {
		PlayerLog.warn("OnlinePlayer", "onPrepared");
		// Only the first call records the start time used by getTotalTime.
		if (playStartTime == 0) {
			playStartTime = System.currentTimeMillis();
		}
		notifyPlayerState(getState());
		playerHandler.sendCommand(9);
		// A complete file or a paused player needs no further download.
		if (isReady() || isPaused) {
			return true;
		}
		long startPos = cacheManager.getNextUndownloadedPos(lastRealizeSize);
		if (startPos == totalLength) {
			PlayerLog.error("OnlinePlayer", "start == mTotalLength, does not start download");
			downloadPaused = false;
			return true;
		}
		long endPos;
		if ((clipUnit * clipSegments) < (totalLength - 1)) {
			endPos = (clipUnit * clipSegments);
		} else {
			endPos = totalLength - 1;
		}
		if (seekAndPauseTime != 0) {
			endPos = totalLength;
		} else {
			if (startPos == endPos + 1) {
				PlayerLog.warn("OnlinePlayer", "mStartPos == clippedSize in onPrepared");
				return true;
			}
			if (startPos >= endPos) {
				endPos = totalLength;
			}
		}

		// Both -1 means the last cancelled task was stopped with no range to resume; stopDownload
		// then either cancels an active task and records this range in pausedStart/pausedEnd, or
		// starts it directly when none is active.
		if (pausedStart == -1 && pausedEnd == -1) {
			// 保险起见先stop再start
			PlayerLog.info("OnlinePlayer", "First stop then start download in onPrepared : " + startPos + " - "
					+ endPos);
			stopDownload(startPos, endPos);
		} else {
			// Any other recorded range starts a download only when no task is running.
			if (loadingIndex == -1) {
				PlayerLog.info("OnlinePlayer", "start download in onPrepared : " + startPos + " - " + endPos);
				if (!startDownload(startPos, endPos)) { // 若start失败，则报告错误
					notifyPlayerEvent(2, 4, 1);
				}
			}
		}
		return true;
	}

	/**
	 * Starts the engine after acquiring wake locks. When downloadPaused is set, the engine runs
	 * for 100 ms, is paused again, state 101 is set and the state machine enters its seek state,
	 * and the usual state report is skipped.
	 */
	@Override
	protected void startObserving() {
		super.startObserving();
		PlayerLog.warn("OnlinePlayer", "onPlay");
		acquireWakeLocks();
		if (engine != null) {
			engine.start();
			if (downloadPaused) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				engine.pause();
				releaseWakeLocks();
				setState(101);
				playerHandler.enterSeekState();
				return;
			}
		}
		notifyPlayerState(getState());
	}

	/**
	 * After the base pause, the rest is left to the state machine through command 4.
	 */
	@Override
	protected void stopObserving() {
		PlayerLog.error("OnlinePlayer", "Online player on pause");
		super.stopObserving();  
		playerHandler.sendCommand(4);
	}

	/**
	 * Pauses the engine when present, reports the state and releases the wake locks.
	 */
	final void pauseLogic() {
		PlayerLog.warn("OnlinePlayer", "pauseLogic");
		if (engine != null) {
			engine.pause();
		}
		notifyPlayerState(getState());
		releaseWakeLocks();
	}

	/**
	 * Only posts command 5; it does no engine work itself.
	 */
	@Override
	protected void resumeObserving() {
		PlayerLog.warn("OnlinePlayer", "onResume");
		playerHandler.sendCommand(5);
	}

	/**
	 * Goes through startObserving, so the downloadPaused check also applies on resume.
	 */
	final void resumeLogic() {
		PlayerLog.warn("OnlinePlayer", "resumeLogic");
		startObserving();
	}

	/**
	 * Cancels with (-1, -1) so stopDownload records no range to restart, closes or caches the temp
	 * file, then posts command 6.
	 */
	@Override
	protected void pauseObserving() {
		PlayerLog.warn("OnlinePlayer", "onStop");
		stopDownload(-1, -1);
		releaseCacheFile();
		playerHandler.sendCommand(6);
	}

	/**
	 * The engine is stopped only outside states 0 and 101, but reset in every case.
	 */
	final void stopLogic() {
		super.pauseObserving();
		PlayerLog.warn("OnlinePlayer", "stopLogic");
		if (engine != null) {
			if (getState() != 0 && getState() != 101) {
				engine.stop();
			}
			engine.reset();
		}
		notifyPlayerState(getState());
	}

	/**
	 * Close path; stopDownload(-1, -1) cancels without restarting, and the cache file is released
	 * on its own thread while the engine is stopped here.
	 */
	@Override
	protected void setLooping(boolean relaseLock) {
		PlayerLog.warn("OnlinePlayer", "onClose");
		stopDownload(-1, -1);
		
		// 在单独线程中释放缓存文件
		new PlayerReleaseThread(this).start();  
		
		stopLogic();
		if (relaseLock) {
			releaseWakeLocks();
		}
		closeLogic();
	}

	/**
	 * Releases the engine and drops the context, then shuts down the state machine and its looper,
	 * and joins the progress timer so that thread has ended before returning.
	 */
	final void closeLogic() {
		PlayerLog.warn("OnlinePlayer", "closeLogic");
		engine.release();
		context = null;
		playerHandler.shutdown();
		taskManager.quit();
		playTimeObserver.shutdown();
		try {
			playTimeObserver.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Completion handling: records the final position and emits event (1, 1, 0), only when a song
	 * is set.
	 */
	@Override
	protected void attachEngine(MediaPlayer mp) {
		PlayerLog.warn("OnlinePlayer", "onCompletionLogic");
		if (songInfo != null) {
			PlayerLog.error("OnlinePlayer", "send PLAY_EVENT_END from onCompletionLogic");
			currentTime = getCurrentPosition();
			notifyPlayerEvent(1, 1, 0);
		}
	}

	/**
	 * Last error values from the engine, stored before the state machine enters its error state.
	 */
	int errorState;
	int errorCode;

	/**
	 * Stores what and extra, then asks the state machine to enter its error state; any exception
	 * from that is only printed.
	 */
	@Override
	protected void configureEngine(MediaPlayer mp, int what, int extra) {
		
		PlayerLog.warn("OnlinePlayer", "onErrorLogic");
		errorState = what;
		errorCode = extra;
		try {
			playerHandler.enterErrorState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null-guarded so a call made before playerHandler is assigned does nothing.
	 */
	private void notifyPlayerState(int state) {
		if (playerHandler != null) {
			playerHandler.transitionTo(state);
		}
	}

	/**
	 * Builds a temp file name from the hash of song id plus cacheKey followed by a random number.
	 * Example: hash 1234 and random 56 give "123456"; hash -1234 is negated and prefixed with "0",
	 * giving "0123456", so it cannot match the name from a positive hash.
	 */
	protected String stopObserver() {
		int ret = (songInfo.getId() + cacheKey).hashCode();
		int rand = NetUtils.randomBetween(0, 10000);
		String path;
		if (ret < 0) {
			ret = ret * -1;
			path = buildCachePath("0" + ret + rand, playMode);
		} else {
			path = buildCachePath("" + ret + rand, playMode);
		}
		PlayerLog.debug("OnlinePlayer", "getRealPath " + path);
		return path;
	}

	/**
	 * Picks the suffix from playMode (700 gives .flac.tmp, 800 gives .ape.tmp, others .tmp) and
	 * the directory from StoragePaths type 8. Example: name "123456" with mode 700 gives that
	 * directory plus "QQPlayerbuffer123456.flac.tmp".
	 */
	public String buildCachePath(String name, int playMode) {
		String suffix;
		if (playMode == 700) {
			suffix = ".flac.tmp";
		} else if (playMode == 800) { // for ape format
			suffix = ".ape.tmp";
		} else {
			suffix = ".tmp";
		}

		String cachePath = StoragePaths.getTypePath(8);
		File tmpDir = new File(cachePath);
		if (!tmpDir.exists())
			tmpDir.mkdirs();
		// if directory isn't writable, use internal storage
		if (!tmpDir.exists() || !tmpDir.isDirectory() || !tmpDir.canWrite()) {
			// Falls back to the app-private "oltmp" directory; usingBackupDir then stops the
			// finished file from being cached.
			tmpDir = context.getDir("oltmp", Context.MODE_PRIVATE);
			if (tmpDir.exists() && tmpDir.isDirectory() && tmpDir.canWrite()) {
				cachePath = tmpDir.getAbsolutePath() + File.separator;
				usingBackupDir = true;
			} else {
				// With neither directory writable, event (8, 0, 0) is emitted and null returned,
				// so getProgress posts no command.
				notifyPlayerEvent(8, 0, 0);
				return null;
			}
		}
		return cachePath + "QQPlayerbuffer" + name + suffix;
	}

	/**
	 * Kept so triggerObserver and handleDownloadError can reissue the last request.
	 */
	private DownloadRequest downloadRequest;

	/**
	 * Starts one ranged download task and stores its id in loadingIndex. Returns true without
	 * starting when a task is already active, false when end is below start, when truncating the
	 * file fails or when the downloader throws.
	 */
	protected synchronized boolean startDownload(long start, long end) {
		if (loadingIndex != -1) {
			PlayerLog.error("OnlinePlayer", "mLoadingIndex != -1");
			return true;
		} else {
			PlayerLog.warn("OnlinePlayer", "startDownload:" + start + "-" + end);
			if (end < start) {
				PlayerLog.error("OnlinePlayer", "end < start in startDownload");
				return false;
			}

			// prepare file before start
			synchronized (fileLock) {
				// Truncating to start drops any bytes past the point where the new data will be
				// written.
				if (randomAccessFile != null && start != 0) {
					try {
						this.downloadStart = start;
						randomAccessFile.setLength(start);
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
			PlayerLog.warn("OnlinePlayer", "prepare file over");

			PlayerLog.info("OnlinePlayer", "Name=" + songInfo.getTitle() + ",id=" + songInfo.getId() + ",URL="
					+ dataSource);
			downloadRequest = new DownloadRequest();
			downloadRequest.url = this.dataSource;
			downloadRequest.savePath = localPath;
			synchronized (fileLock) {
				if (tempFile == null) {
					tempFile = new CacheFile(localPath);
				}
				downloadRequest.headers = new HashMap<>();
				// A closed range is sent unless end is 0 or the whole length. Example: 300000 to
				// 600000 gives "bytes=300000-600000", while end equal to totalLength gives
				// "bytes=300000-".
				if (end != totalLength && end != 0) {
					PlayerLog.warn("OnlinePlayer", "Range : bytes=" + start + "-" + end);
					downloadRequest.headers.put("Range", "bytes=" + start + "-" + end);
				} else {
					PlayerLog.warn("OnlinePlayer", "Range : bytes=" + start + "-");
					downloadRequest.headers.put("Range", "bytes=" + start + "-");
				}
			}

			String host = NetUtils.getHost2(this.dataSource);
			if (host != null) {
				if (!host.startsWith("http://")) {
					host = "http://" + host;
				}
				downloadRequest.headers.put("Referer", host);
			}
			try {
				// Cleared before each new task so an earlier download error does not block the
				// seek logic.
				errorFlag = false;
				loadingIndex = downloader.download(downloadRequest, eventHandler);
				PlayerLog.error("OnlinePlayer", "startTask:" + loadingIndex + ",curSongName:" + songInfo.getTitle());
			} catch (Exception e) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Reissues the stored request, only when one exists and no task is active. It resumes from the
	 * first undownloaded byte, skips the retry while in state 4 if the playback position,
	 * converted to bytes, is already past that byte, and applies the same clip limit as
	 * isBuffering.
	 */
	public synchronized void triggerObserver() {
		PlayerLog.warn("OnlinePlayer", "retryDownload");
		if (downloadRequest == null || loadingIndex != -1) {
			return;
		}
		downloadRequest.url = this.dataSource;
		try {
			synchronized (fileLock) {
				if (randomAccessFile != null) {
					try {
						long start = cacheManager.getNextUndownloadedPos(0);
						// 获取已经播放到的位置
						long curPlayPos = AudioFirstPieceManager.getInstance().calcPieceSize((int) (currentTime / 1000),
								playMode, songInfo);
						if (curPlayPos > start && getState() == 4) {
							PlayerLog.warn("OnlinePlayer", "curPlayPos > startPos, curPlayPos = " + curPlayPos
									+ ", and startPos = " + start);
							return;
						}
						this.downloadStart = start;
						long clippedSize;
						if (clipUnit * clipSegments < (totalLength - 1)) {
							clippedSize = clipUnit * clipSegments;
						} else {
							clippedSize = totalLength - 1;
						}
						// Example: a clipped size of 300000 with the next gap at 300001 means the
						// clipped part is done, so nothing is requested.
						if (downloadStart == clippedSize + 1) {
							PlayerLog.warn("OnlinePlayer", "mStartPos == clippedSize in retryDownload");
							return;
						}
						if (downloadStart >= clippedSize) {
							clippedSize = totalLength;
						}

						downloadRequest.headers = new HashMap<>();
						if (clippedSize != totalLength && clippedSize != 0) {
							PlayerLog.warn("OnlinePlayer", "Range : bytes=" + start + "-" + clippedSize);
							downloadRequest.headers.put("Range", "bytes=" + start + "-" + clippedSize);
						} else {
							PlayerLog.warn("OnlinePlayer", "Range : bytes=" + start + "-");
							downloadRequest.headers.put("Range", "bytes=" + start + "-");
						}
						String host = NetUtils.getHost2(this.dataSource);
						if (host != null) {
							if (!host.startsWith("http://")) {
								host = "http://" + host;
							}
							downloadRequest.headers.put("Referer", host);
						}

						// The file is cut back to the resume point so the new data lines up with
						// it.
						randomAccessFile.setLength(downloadStart);
					} catch (IOException e) {
						e.printStackTrace();
						notifyPlayerEvent(2, 4, 1);
						return;
					}
				}
			}
			// When randomAccessFile is null, the request goes out again with its previous headers.
			try {
				errorFlag = false;
				loadingIndex = downloader.download(downloadRequest, eventHandler);
				PlayerLog.error("OnlinePlayer", "retry Task:" + loadingIndex + ",curSongName:" + songInfo.getTitle()
						+ ",URL=" + dataSource);
			} catch (Exception e) {
				e.printStackTrace();
				notifyPlayerEvent(2, 4, 1);
			}

		} catch (Exception e) {
			PlayerLog.error("OnlinePlayer", e.getMessage());
		}
	}

	/**
	 * clipSegments times clipUnit bounds the first range fetched; past that bound the rest of the
	 * file is requested.
	 */
	long cachedSize = 0;
	int retryCount = 0;
	int playCount = 0;

	@Override
	int getRetryCount() {
		return retryCount;
	}
	int clipSegments = 0; // 每次可以下载的几块

	boolean usingBackupDir = false;
	protected boolean isLoaded = false;
	boolean prepared = false;
	boolean downloadDone = false;
	long startElapsedTime = 0;
	private long playStartTime = 0;
	int bitrateKbps = 0;
	boolean errorFlag = false;
	/**
	 * -1 means no download task; startDownload and triggerObserver start only in that case.
	 */
	int loadingIndex = -1;
	/**
	 * When non-zero, getCurrentPosition reports it and isBuffering requests up to the whole
	 * length.
	 */
	int seekAndPauseTime = 0;
	boolean downloadPaused = false;
	long clipUnit = 0;
	boolean seekAllowed = true;
	/**
	 * Starts at -100 so "never cancelled" differs from a cancel made with (-1, -1); stopDownload
	 * stores the range passed when it cancels a task.
	 */
	long pausedStart = -100, pausedEnd = -100;
	protected boolean isPaused = false;
	protected boolean isSkipCache = false;
	protected boolean isCancelled = false;
	private boolean released = false;

	/**
	 * Moves the temp file to a backup location and re-prepares. Allows three attempts: the count
	 * goes 0 to 1 to 2 to 3, and the next call resets it to 0 and returns false.
	 */
	final boolean retryWithBackup() {
		if (backupRetryCount < 3) {
			backupRetryCount++;
		} else {
			backupRetryCount = 0;
			return false;
		}

		String backupPath = StoragePaths.remapPath(localPath, false);
		// 没有备用路径时使用内部存储目录
		if (backupPath == null) {
			// The file name is cut from localPath including its leading separator and placed under
			// the private "oltmp" directory.
			backupPath = context.getDir("oltmp", Context.MODE_PRIVATE).getAbsolutePath()
					+ localPath.substring(localPath.lastIndexOf(File.separator));
			usingBackupDir = true;
		}
		PlayerLog.warn("OnlinePlayer", "changeToBackupLocationAndRetry, backupPath = " + backupPath);
		if (backupPath != null) {
			if (getCurrentPosition() > 0) {
				// Event (2, 2, 0) is emitted only when playback had already advanced.
				notifyPlayerEvent(2, 2, 0);
			}
			localPath = backupPath;
			// pauseObserving cancels the download and releases the old file before command 1
			// prepares again with the new path.
			pauseObserving();
			playerHandler.sendCommand(1);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * If a task is active it is cancelled and the requested range stored in pausedStart/pausedEnd,
	 * with no restart here. If none is active and the range is not (-1, -1), a download of that
	 * range starts at once.
	 */
	protected synchronized void stopDownload(long start, long end) {
		PlayerLog.warn("OnlinePlayer", "stopDownload, " + start + " - " + end);
		try {
			if (loadingIndex != -1) {
				pausedStart = start;
				pausedEnd = end;
				downloader.cancelDownload(loadingIndex);
				PlayerLog.error("OnlinePlayer", "cancel:" + loadingIndex + ",curSongName:" + songInfo.getTitle());
			} else if (loadingIndex == -1 && start != -1L && end != -1L) {
				PlayerLog.warn("OnlinePlayer", "Restart download in stopDownload, " + start + " - " + end);
				startDownload(start, end);
			}
		} catch (Exception e) {
			PlayerLog.errorWithThrowable("OnlinePlayer", e);
		}
	}

	/**
	 * Replaces dataSource with the URL the player logger returns for the index; returns false and
	 * keeps the old URL when it returns null or throws. A DeadObjectException, thrown when a
	 * remote process has died, restarts the service.
	 */
	private boolean switchUrl(int index) {
		boolean changed = false;
		try {
			String url = QQMusicService.getPlayerLogger().getUrlAt(index, playMode, songInfo, dataSource);
			if (url != null) {
				dataSource = url;
				changed = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof DeadObjectException) {
				QQMusicService.restartService();
			}
		}
		return changed;
	}

	/**
	 * On isArmV7 devices, first tries another host and retries the download; failing that, codes 2
	 * and -4 outside states 5 and 0 go to qualityController, and event (8, 0, 0) is emitted if it
	 * returns false. Every other case is recorded with setSource and handled as a stopping error.
	 */
	final void handleDownloadError(int errCode, int errState, int hostIndex) {
		if (ApnManager.isArmV7()) {
			if (switchUrl(hostIndex)) {
				PlayerLog.info("OnlinePlayer", "Change host");
				downloadRequest.url = dataSource;
				triggerObserver();
				return;
			}
			if ((errCode == 2 || errCode == -4) && getState() != 5 && getState() != 0) {
				PlayerLog.info("OnlinePlayer", "Low down quality");
				if (!qualityController.onSongEvent(playMode, songInfo)) {
					notifyPlayerEvent(8, 0, 0);
				}
				return;
			}
		}
		setSource(2, Integer.toString(errCode));
		stopCaseErrorLogic(errState, errCode);
	}

	/**
	 * Does nothing without an engine. States 0 and 101 move to state 6, state 4 is left as is, and
	 * any other state stops the engine; event 2 with the error values is emitted in each case.
	 */
	void stopCaseErrorLogic(int errState, int errCode) {
		int state = getState();
		PlayerLog.error("OnlinePlayer", "stopCaseErrorLogic() errorState:" + errState + " errorCode:" + errCode
				+ " playState:" + state + " mPlayer:" + engine);
		if (engine != null) {
			errorFlag = true;
			if (state != 0 && state != 101) {
				if (state != 4) {
					PlayerLog.error("OnlinePlayer", "stopCaseErrorLogic() try to stop play.");
					stopLogic();
				}
			} else {
				setState(6);
			}
			notifyPlayerEvent(2, errState, errCode);
		}
	}

	/**
	 * Opens the temp file and hands it to the engine. Returns 0 on success or with no engine, 3
	 * when the temp file or handle is missing, 2 when the device is out of space, 32 for other
	 * file errors, 33 when the engine rejects the source and 1 for anything else.
	 */
	final int preparePlayer() {
		int result = 3;
		PlayerLog.error("OnlinePlayer", "preparePlayer: mTotalLength = " + totalLength);
		try {
			if (engine != null) {
				synchronized (fileLock) {
					try {
						if (randomAccessFile != null) {
							randomAccessFile.close();
						}
						if (tempFile == null) {
							PlayerLog.error("OnlinePlayer", "FILE NOT FOUND");
							return result;
						}
						randomAccessFile = new RandomAccessFile(tempFile.getFile().getPath(), "rw");
						// The standard engine reads through a file descriptor, so the file is
						// sized to the full length up front; the extended engine gets the path
						// instead.
						if (!isExtendedEngine()) {
							randomAccessFile.setLength(totalLength);
						}
					} catch (Exception e) {
						PlayerLog.errorWithThrowable("OnlinePlayer", e);
						String message = e.getMessage();
						if (message != null && message.contains("No space left on device")) {
							return 2;
						}
						return 32;
					}
					if (randomAccessFile != null) {
						try {
							if (!isExtendedEngine()) {
								engine.setDataSource(randomAccessFile.getFD());
							} else {
								engine.setDataSource(localPath);
							}
						} catch (Exception e) {
							PlayerLog.errorWithThrowable("OnlinePlayer", e);
							return 33;
						}
						if (!isExtendedEngine()) {
							engine.setStreamType(3);
						}
						engine.setFileTotalLength(totalLength);
						prepareEngine();
						return 0;
					}
					PlayerLog.error("OnlinePlayer", "FILE NOT FOUND");
					return result;
				}
			}
			return 0;
		} catch (Exception e) {
			PlayerLog.errorWithThrowable("OnlinePlayer", e);
			return 1;
		}
	}

	/**
	 * Under fileLock, closes and clears the file handle, then either hands the temp file to
	 * SongCache or deletes it. Called from pauseObserving and from PlayerReleaseThread.
	 */
	protected void releaseCacheFile() {
		try {
			synchronized (fileLock) {
				if (randomAccessFile != null) {
					if (randomAccessFile != null) {
						try {
							randomAccessFile.close();
						} catch (IOException e) {
							PlayerLog.errorWithThrowable("OnlinePlayer", e);
						} finally {
							randomAccessFile = null;
						}
					}
				}
				if (tempFile != null) {
					if (shouldCacheFile()) {
						SongCache.getInstance().cacheSong(tempFile, songInfo, playMode);
					} else {
						tempFile.delete();
					}
					tempFile = null;
				}

			}
		} catch (Exception e) {
			tempFile.delete();
			PlayerLog.errorWithThrowable("OnlinePlayer", e);
		}
	}

	/**
	 * Caching needs a complete download in the normal directory, with a song set and caching not
	 * skipped.
	 */
	private boolean shouldCacheFile() {
		// 不是usingBackupDir策略时才缓存
		return !usingBackupDir && isReady() && !isSkipCache && songInfo != null;
	}

	/**
	 * Gives 0 unless playStartTime, set on the first isBuffering call, is later than
	 * startElapsedTime.
	 */
	@Override
	public long getTotalTime() {
		return playStartTime > startElapsedTime ? playStartTime - startElapsedTime : 0;
	}

	private boolean playAfterPrepare;
	private DownloadManager2 downloader;
	/**
	 * Guards randomAccessFile and tempFile, which download start, retry, preparation and release
	 * touch from different threads.
	 */
	final Object fileLock = new Object();
	private RandomAccessFile randomAccessFile;
	CacheFile tempFile;

	private int channelCount;
	private int errorCode2;

	@Override
	public int getBitrate() {
		return this.bitrateKbps;
	}

	@Override
	public int getChannelCount() {
		return this.channelCount;
	}

	@Override
	public int getSessionId() {
		return errorCode2;
	}
	
	public String getUrl() {
		return this.dataSource;
	}

	long cachedDuration;
	long bufferedLength;
	long downloadStart = 0;

	long pendingOffset = 0;
	int bufferState2 = 0;
	int pendingCount = 0;
	int maxBufferSeconds = 30;
	/**
	 * Byte length of the remote file; it bounds every range and the preallocated file size.
	 */
	long totalLength;
	long bufferOffset;
	/**
	 * lastRealizeSize is the byte offset from which isBuffering looks for the next gap; a seek
	 * sets it.
	 */
	long lastRealizeSize, trailingBytes;

	/**
	 * For the extended engine, the buffer is short when it reaches no more than 30720 past the
	 * engine position. Otherwise cachedDuration is scaled by bufferLen/totalLength and compared
	 * with currentTime plus a lead of at most 3000. Example: 240000 * 500000 / 1000000 = 120000;
	 * with playMode 128 and bufferOffset 16000 the lead is 1000, so currentTime 119500 reaches
	 * 120500 and returns false.
	 */
	boolean hasEnoughBuffer(long bufferLen) {
		boolean flag = true;
		if (isExtendedEngine()) {
			PlayerLog.warn("OnlinePlayer", "bufferLen = " + bufferLen + " and current position = "
					+ engine.getCurrentPosition());
			if (bufferLen <= 30720L + engine.getCurrentPosition()) {
				flag = false;
			}
		} else {
			int maxSkipPos = (int) ((cachedDuration >= 0L ? cachedDuration : 0L) * bufferLen / totalLength);
			PlayerLog.warn("OnlinePlayer", "maxSkipPos = " + maxSkipPos + " and mCurrTime = " + currentTime);
			// A playMode below 8 gives no lead, so the division is never by zero.
			int skipBufferOffset = playMode >= 8 ? (int) (bufferOffset / (playMode / 8)) : 0;
			if ((3000 <= skipBufferOffset ? 3000 : skipBufferOffset) + currentTime >= maxSkipPos) {
				flag = false;
			}
		}
		return flag;
	}

	long currentTime;

	private int backupRetryCount = 0;

	public boolean isCompleted() {
		return downloadDone;
	}

	/**
	 * Seeking is allowed only on Wi-Fi, while not paused and with bufferState2 non-zero.
	 */
	final boolean isSeekable() {
		return ApnManager.isWifi() && !isPaused && bufferState2 != 0;
	}
	
	
	boolean isSeekingNow = false;
	long seekPos = 0;
	long seekBufferBytes = 0;
	long pausedPosition = 0;
	
	/**
	 * Handles a seek and returns the position the player ends up at. Example: playMode 128 gives
	 * seekBufferBytes 16 * 15 * 1024 = 245760; a seekLength of 960000 makes startPos 714240.
	 */
	@Override
	protected synchronized long getBufferTimeAt(int msec) {
		if (getState() == 9) {
			PlayerLog.error("OnlinePlayer", "Seek cancel when error");
			return msec;
		}
		seekAllowed = false;
		if (msec < 0 || totalLength <= 0) {
			msec = 0;
		} else {
			seekBufferBytes = playMode / 8 * 15 * 1024;
			long seekLength = AudioFirstPieceManager.getInstance()
					.calcPieceSize(msec / 1000, playMode, songInfo);

			PlayerLog.warn("OnlinePlayer", "seeklength = " + seekLength);
			// A target at or past the end is pulled back by the seek buffer and bufferOffset.
			if (seekLength >= totalLength) {
				seekLength = totalLength - seekBufferBytes - bufferOffset;
			}
			long startPos = 0;
			if (seekLength - seekBufferBytes >= 0) {
				startPos = seekLength - seekBufferBytes;
			}

			cacheManager.logRanges();
			isSeekingNow = true;

			// The plain seek runs when startPos is downloaded and more than seekBufferBytes follow
			// it before the next gap.
			if (cacheManager.isDownloaded(startPos)
					&& (!cacheManager.isDownloaded(startPos) || cacheManager
							.getNextUndownloadedPos(startPos) - startPos > seekBufferBytes)) {
				// 已经有足够buffer只需seek即可
				Message m = new Message();
				m.what = 8;
				m.arg1 = msec;
				playerHandler.sendCommandMessage(m);
				lastRealizeSize = seekLength;
				PlayerLog.warn("OnlinePlayer", "When seek2 mLastRealizeSize = " + lastRealizeSize);
				// The running task is cancelled first, then, when the file is incomplete and no
				// error is flagged, a download restarts from the gap after the new position.
				stopDownload(-1, -1);
				if (!isReady() && !errorFlag && ApnManager.isArmV7()) {
					long nextStartPos = cacheManager.getNextUndownloadedPos(seekLength);

					if (nextStartPos != totalLength) {
						stopDownload(nextStartPos, totalLength);
					} else {
						PlayerLog.error("OnlinePlayer", "startPos == mTotalLength, does not start download");
					}
				}
			} else {
				// In states 101 and 0 the seek is dropped and the current position returned.
				if (getState() == 101 || getState() == 0) {
					PlayerLog.error("OnlinePlayer", "Seek cancel when buffering");
					currentTime = getCurrentPosition();
					msec = (int) currentTime;
				} else {

					if (getState() == 4) {
						pausedPosition = getCurrentPosition();
					}
					// 缓存不足：先暂停，再从seek点重新下载
					seekPos = msec;
					lastRealizeSize = seekLength;
					PlayerLog.warn("OnlinePlayer", "When seek1 mLastRealizeSize = " + lastRealizeSize);
					engine.pause();
					setState(101);
					playerHandler.enterSeekState();
					// Restarts from the first gap at or after startPos, up to the size
					// cacheManager gives for startPos.
					stopDownload(cacheManager.isDownloaded(startPos) ? cacheManager
							.getNextUndownloadedPos(startPos) : startPos, cacheManager.getTotalSize(startPos));
					msec = (int) (currentTime = seekPos);
				}
			}
		}
		return msec;
	}

	/**
	 * currentTime is read back from the engine instead of taken from msec.
	 */
	final void seekTo(int msec) {
		PlayerLog.error("OnlinePlayer", "Seek to " + msec);
		engine.seekTo(msec);
		currentTime = getCurrentPosition();
	}

	@Override
	protected long getCacheSize() {
		return bufferedLength;
	}

	@Override
	protected long getSeekPosition() {
		return totalLength;
	}

	@Override
	protected void setEngineParam(MediaPlayer mp, int audioSessionId) {
	}

	/**
	 * True once cacheManager reports every byte present; this stops further downloads and allows
	 * caching.
	 */
	@Override
	protected boolean isReady() {
		return cacheManager.isComplete();
	}

	/**
	 * Fills cachedDuration from the song size the first time it is still 0, then returns it.
	 */
	@Override
	protected long getNetworkSpeed() {
		if (cachedDuration == 0L) {
			cachedDuration = songInfo.getSize();
		}
		return cachedDuration;
	}
	
	@Override
	protected long getPlayedTime() {
		return getCurrentPosition();
	}
	
	/**
	 * A pending seekAndPauseTime wins, then a pending seekPos, so the target is reported while
	 * data loads; only with neither set is the engine position used.
	 */
	@Override
	protected long getCurrentPosition() {
		long pos = 0;
		if (seekAndPauseTime != 0) {
			pos = seekAndPauseTime;
			PlayerLog.warn("OnlinePlayer", "When getCurrTime mSeekAndPauseTime = " + seekAndPauseTime);
		} else if (seekPos != 0) {
			pos = seekPos;
			PlayerLog.warn("OnlinePlayer", "When getCurrTime mSeekPos = " + seekPos);
		} else {
			return super.getCurrentPosition();
		}
		return pos;
	}
	
	public int getClipSegments() {
		return clipSegments;
	}

	/**
	 * Returns 1 only when Android release 4.0.4 and the escaped model string "Android TV on MStar
	 * Amber3" both match; any other device gets 3.
	 */
	@Override
	protected int getEngineType() {
		String osversion = Build.VERSION.RELEASE;
		String phonemodel = NetUtils.escapeXml(Build.MODEL);
		if (osversion != null && osversion.equals("4.0.4") && phonemodel != null
				&& phonemodel.equals("Android TV on MStar Amber3")) {
			return 1;
		}
		return 3;
	}
	
}
