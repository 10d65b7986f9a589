/*
 * Singleton that drives fingerprint matching of local songs. matchAll checks the network and the
 * matching flag, then runs MatchAllTask, which fills batchQueue through batchMatch; a timer then
 * feeds one queued song every 3 seconds to matchSong. Fingerprint results put songs into
 * pendingMatches, keyed by query id, or into failedSongs. submitMatches sends the pending ids to
 * SongQueryRequest, and MatchResultMerger copies the results back. The matching flag,
 * finishCallback and timer are shared with BatchMatchTask, which clears them when the queue runs
 * dry.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import com.tencent.encoding.LogUtil;
import com.tencent.encoding.NetworkUtil;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusic.business.fingerprint.FingerPrintManager;
import com.tencent.qqmusic.business.fingerprint.FingerPrintResultInterface;
import com.tencent.qqmusiclocalplayer.business.query.SongQueryRequest;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

public class MatchManager {
	
	/**
	 * Read by MatchResultMerger to decide whether matched names overwrite the song's fake names;
	 * set only when matchAll accepts a new run.
	 */
	boolean updateFakeNames=true;
	private static volatile MatchManager instance;
	private final List<MatchListener> listeners = new ArrayList<MatchListener>();
	/**
	 * 匹配过songId(id/fake/query)
	 */
	private final HashSet<Long> matchedIds = new HashSet<Long>();
	/**
	 * 等待匹配结果songs, key-fakesongid value-songinfo
	 */
	HashMap<Long, SongInfo> pendingMatches = new HashMap<Long, SongInfo>();
	/**
	 * 匹配失败songs
	 */
	ArrayList<SongInfo> failedSongs = new ArrayList<SongInfo>();
	
	/**
	 * 批量匹配队列
	 */
	ArrayList<SongInfo> batchQueue = new ArrayList<SongInfo>();
	
	/**
	 * True from when MatchAllTask queues songs until BatchMatchTask ends the batch; while true,
	 * matchAll returns without starting work.
	 */
	boolean matching = false;

	/** The running batch's matchAll callback, called once when the batch ends. */
	MatchFinishListener finishCallback;

	Timer timer;

	private MatchManager() {

	}

	/**
	 * Double-checked locking; the volatile field makes the constructed instance visible to other
	 * threads.
	 */
	public static MatchManager getInstance() {
		if (instance == null) {
			synchronized (MatchManager.class) {
				if (instance == null) {
					instance = new MatchManager();
				}
			}
		}
		return instance;
	}

	public void matchAll(final ArrayList<SongInfo> songs,
			MatchFinishListener callback, final boolean forceRematch,boolean updateNames) {
		// Both early returns skip the callback, so a refused run gives the caller no finish
		// notification.
		if (!NetworkUtil.isWifi()) {
			LogUtil.warn("MatchManager", "Not wifi network");
			return;
		}
		if (matching) {
			LogUtil.info("MatchManager", "Now is matching");
			return;
		}else{
			updateFakeNames=updateNames;
		}
		TaskExecutor.getInstance().execute(new MatchAllTask(this, songs, forceRematch, callback));
	}

	/**
	 * Runs when a fingerprint handler reports that all its songs are processed. Each pending
	 * song's fake id holds its query id, and all of them go into one array; three pending songs
	 * give a three-element array sent in a single query.
	 */
	final void submitMatches() {
		// batch match by queryid
		if (pendingMatches.size() > 0) {
			SongQueryRequest m = new SongQueryRequest();
			ArrayList<SongInfo> songs = new ArrayList<SongInfo>(
					pendingMatches.values());
			long[] queryids = new long[songs.size()];
			for (int i = 0; i < songs.size(); i++) {
				queryids[i] = songs.get(i).getFakeSongId();
			}
			m.querySongs(queryids, new MatchResultMerger(this));
		}
		if (failedSongs.size() > 0) {
			SongRefreshHelper.refreshSongs(failedSongs);
			failedSongs.clear();
		}
	}
	private MatchListener defaultListener = new EmptyMatchListener(this); 

	/**
	 * A null or non-local song is reported as failed to the given and the registered listeners
	 * without any fingerprint request.
	 */
	public void matchSong(SongInfo song, SongMatchListener listener) {
		if (listener == null) {
			listener = defaultListener;
		}
		if (song == null || !song.isLocalMusic()) {
			listener.onSongMatched(false, song);
			notifyOnMatch(false, song);
			LogUtil.debug("MatchManager", "[fingerMatch] song error");
			return;
		}
		LogUtil.debug("MatchManager", "[fingerMatch] " + song.getId()
				+ song.getName());
		FingerPrintManager.getInstance().request(
				song,
				new SingleMatchListener(this, song, (SongMatchListener)listener));
	}

	void notifyOnMatch(boolean succ, SongInfo song) {
		if (song != null) {
			LogUtil.debug("MatchManager", "[notifyOnMatch] " + succ + " "
					+ song.getId() + " " + song.getName() + " "
					+ song.getFakeSongId());
			// The failure is stored and the song refreshed only once: songs already failed or
			// rolled back are skipped, and setMatchFail must return true.
			if (!succ && !song.isMatchFail() && !song.isRollback()
					&& song.setMatchFail()) {
				SongRefreshHelper.refreshSong(song);
			}
		}
		synchronized (listeners) {
			for (MatchListener listener : listeners) {
				listener.onSongMatched(succ, song);
			}
		}
	}
	private boolean finished=false;
	final void notifyMatchFinished() {
		LogUtil.info("MatchManager", "notifyOnMatchFinish");
		finished=true;
		synchronized (listeners) {
			for (MatchListener listener : listeners) {
				listener.onMatchFinished();
			}
		}
	}
	/**
	 * Without Wi-Fi, the matching flag is cleared and the batch is dropped. Otherwise, state from
	 * the previous batch is cleared and any running timer is stopped before the new queue is
	 * built.
	 */
	public void batchMatch(ArrayList<SongInfo> songs) {
		if (!NetworkUtil.isWifi()) {
			matching = false;
			return;
		}
		pendingMatches.clear();
		failedSongs.clear();
		batchQueue.clear();
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		for (SongInfo song : songs) {
			if (song != null) {
				batchQueue.add(song);
			}
		}
		LogUtil.debug("MatchManager", "[batchFingerMatch start] "
				+ batchQueue.size());
		if (batchQueue.size() > 0) {
			BatchMatchTask mTimerTask = new BatchMatchTask(this); 
			if (timer == null) {
				timer = createTimer();
			}
			// The first tick runs at once, then one runs every 3000 ms; for example, 5 songs are
			// sent at 0, 3, 6, 9 and 12 s, and the tick at 15 s ends the batch.
			timer.schedule(mTimerTask, 0, 3000);
		}
	}

	FingerPrintResultInterface fingerListener = new FingerMatchListener(this);

	/**
	 * The timer name includes the current time, so each batch's timer thread gets a distinct name.
	 */
	public Timer createTimer() {
		return new Timer("MatchManager"+System.currentTimeMillis());
	}
}
