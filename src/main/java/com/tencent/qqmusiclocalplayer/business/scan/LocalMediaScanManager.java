/*
 * Coordinates local music scanning as a lazily created singleton. Each start method checks storage
 * read permission, claims the static scanning flag under the manager's lock, reloads the size,
 * duration and excluded-folder settings, and posts a scan task to one background handler thread,
 * so tasks run one after another. The filters and ScanEventListener read those settings and write
 * progress and match counts back here, and results reach the database through saveSongs. It also
 * resolves one song from a path or Uri by trying, in order, the folder cache, the app database,
 * the MediaStore and finally the file name.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tencent.storage.PathUtils;
import com.tencent.storage.SafeFile;
import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusic.business.local.filescanner.FileScanner;
import com.tencent.qqmusic.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusic.business.local.filescanner.ScannerUtils;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.database.adapter.DatabaseProvider;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LocalMediaScanManager {
	/**
	 * Claimed under the manager lock by the start methods and cleared by saveSongs or directly by
	 * ScanEventListener. While it is true, every start method returns without scanning.
	 */
	static volatile boolean scanning = false;
	/**
	 * The order matters: getSongInfoByPath reads artist, album, title and duration by column
	 * indices 1 to 4.
	 */
	public static String[] MEDIA_PROJECTION = new String[]{
		MediaStore.Audio.Media.DATA,
		MediaStore.Audio.Media.ARTIST,
		MediaStore.Audio.Media.ALBUM,
		MediaStore.Audio.Media.TITLE,
		MediaStore.Audio.Media.DURATION,
		MediaStore.Audio.Media._ID };

	final Context context = MusicApplication.getAppContext();
	UserDBAdapter songDatabase;

	List<LocalFileCacheManager.ScannerListener> scanListeners;

	FileScanner<SongInfo> fileScanner;
	private HashMap<String, SongInfo> songCache = new HashMap<String, SongInfo>();
	private boolean filterTooSmall = true;// 过滤掉体积太小的文件
	private boolean filterShortSongs = true;// 过滤时长太短的歌曲

	/**
	 * Stays null until loadScanSettings runs, so isExcludedPath depends on a start method having
	 * loaded it first.
	 */
	private HashSet<String> excludedPaths;
	private volatile int scanCount = 0;
	/**
	 * Written by ScanEventListener.onScanning, cleared by resetScanState and read through
	 * getScannedCount and getCurrentPath.
	 */
	int scannedCount;
	String currentPath;

	/**
	 * Incremented by the file filters for each accepted file.
	 */
	volatile int matchedCount = 0;

	private volatile int retryCount = 0;
	private volatile int errorCount = 0;
	private volatile int skipCount = 0;
	private volatile int totalCount = 0;

	/**
	 * Bound to the "LocalMusicDataManager" thread started in initialize. Every scan task is posted
	 * here.
	 */
	private Handler scanHandler;

	FilterUtil.IFileFilter songFileFilter;
	FilterUtil.IFileFilter simpleSongFileFilter;
	FilterUtil.IDirFilter filteredDirFilter;
	FilterUtil.IDirFilter dirFilter;

	/**
	 * The listener list is created before initialize, which builds the filters that hold this
	 * manager.
	 */
	private LocalMediaScanManager() {
		scanListeners = new ArrayList<LocalFileCacheManager.ScannerListener>();
		initialize();
	}

	private static LocalMediaScanManager instance = null;

	public void addScanListener(LocalFileCacheManager.ScannerListener listener) {
		scanListeners.add(listener);
	}

	public void removeScanListener(LocalFileCacheManager.ScannerListener listener) {
		scanListeners.remove(listener);
	}

	public static LocalMediaScanManager getInstance() {
		if (instance == null) {
			instance = new LocalMediaScanManager();
		}
		return instance;
	}

	private void initialize() {
		LogUtil.i("LocalMediaScanManager", "enter");

		// getLooper returns null for a thread that has not been started, so start must come before
		// the Handler is built.
		HandlerThread thread = new HandlerThread("LocalMusicDataManager");
		thread.start();
		fileScanner = new FileScanner<SongInfo>(context);
		songDatabase = new UserDBAdapter(context);
		scanHandler = new Handler(thread.getLooper());

		createFilters();

		// Scanner data is wiped at construction only when the database layer is already
		// initialized.
		if (DatabaseProvider.isInitialized) {
			clearScannedData();
		}
	}

	public void clearDataIfCanceled() {
		if (FilterUtil.isScanCanceled()) {
			clearScannedData();
		}
	}

	public int getScannedCount() {
		return scannedCount;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	/**
	 * 用于判断文件的大小是否不超过100k
	 */
	boolean isTooSmall(SafeFile file) {
		// For example, a file of 102400 bytes (exactly 100 KB) counts as too small and one of
		// 102401 bytes does not. With the size setting off, no file is too small.
		return filterTooSmall && file.length() <= 100 * 1024;
	}

	boolean isShortSong(String file) {
		// Reads the duration from the file itself. SongFileFilter calls this only after its
		// cheaper checks pass.
		long nDuration = AudioDurationReader.getInstance().getDuration(file);
		return isShortDuration(file, nDuration);
	}

	public void clearScannedData() {
		LogUtil.i("LocalMediaScanManager", "clearScannedData");
		fileScanner.clearAllData();
	}

	public boolean isShortDuration(String file, long duration) {
		// Durations are in milliseconds: 45000 is short, 60000 is kept, and 0 or a negative value
		// (unknown) is kept.
		if (filterShortSongs && duration < 60 * 1000 && duration > 0) {
			LogUtil.i("LocalMediaScanManager", "filterDuration: " + file);
			return true;
		}
		return false;
	}

	boolean isExcludedPath(String fileName) {
		// An exact, case-sensitive match on the full path.
		return excludedPaths.contains(fileName);
	}

	private void loadScanSettings() {
		filterTooSmall = AppSettings.getInstance().isFileSizeLimitation();
		filterShortSongs = AppSettings.getInstance().isDurationLimitation();
		// The cast assumes the settings return a HashSet.
		excludedPaths = (HashSet<String>) AppSettings.getInstance().getScanFoldersExcluded();
	}

	private void createFilters() {
		songFileFilter = new SongFileFilter(this);
		simpleSongFileFilter = new SimpleSongFileFilter(this);
		filteredDirFilter = new FilteredDirFilter(this);
		dirFilter = new DirFilter(this);
	}

	final void clearSongCache() {
		if (songCache == null) {
			songCache = new HashMap<String, SongInfo>();
		} else {
			songCache.clear();
		}
	}

	final void resetScanState() {
		currentPath = "";
		scannedCount = 0;
	}

	public boolean getScanning() {
		return scanning;
	}

	public boolean isScanCanceled() {
		return FilterUtil.isScanCanceled();
	}

	/**
	 * Stops the scanner and announces the end by broadcast. It does not touch the scanning flag
	 * itself.
	 */
	public void stopScan() {
		fileScanner.stop();
		sendScanFinishedBroadcast();

	}

	private void sendScanFinishedBroadcast() {
		Intent intent = new Intent("com.tencent.qqmusic.ACTION_SCAN_FINISHQingTing");
		context.sendBroadcast(intent);
	}

	/**
	 * 恢复扫描功能 一般是在开始扫描前调用
	 */
	public void enableScan() {
		fileScanner.enableScan();
	}

	public void startScan(final LocalFileCacheManager.ScannerListener listener, final boolean isQuickScan) {

		LogUtil.i("LocalMediaScanManager", "start scan");

		// The scanner is re-enabled before the permission check, even when the permission is
		// missing and nothing starts.
		enableScan();
		// Only READ_EXTERNAL_STORAGE is checked, despite the variable's name. Without it the call
		// returns silently, with no listener callback.
		int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (writePermission == PackageManager.PERMISSION_GRANTED) {
			// The check and the set happen under one lock, so two concurrent starts cannot both
			// pass.
			synchronized (this) {
				if (scanning) {
					LogUtil.w("LocalMediaScanManager", "Is scaning! return!");
					return;
				}
				scanning = true;
			}
			LogUtil.i("LocalMediaScanManager", "start readScanSetting");
			// Settings are loaded before posting, so filters running on the handler thread see the
			// current values.
			loadScanSettings();
			LogUtil.i("LocalMediaScanManager", "start handler");
			scanHandler.post(new ScanTask(this, listener, isQuickScan));

		}
	}

	/**
	 * Uses the same permission check and scanning claim as startScan, then posts a
	 * SpecificFolderScanTask for the given directories.
	 */
	public void startScanDirs(final LocalFileCacheManager.ScannerListener listener,
														final HashSet<String> scanDirModelList) {
		enableScan();
		int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (writePermission == PackageManager.PERMISSION_GRANTED) {
			synchronized (this) {
				if (scanning) {
					LogUtil.w("LocalMediaScanManager", "Is scaning! return!");
					return;
				}
				scanning = true;
			}
			loadScanSettings();
			scanHandler.post(new SpecificFolderScanTask(this, listener, scanDirModelList));
		}
	}

	/**
	 * Uses the same guard as startScan, then posts a FullScanTask.
	 */
	public void startFullScan(final LocalFileCacheManager.ScannerListener listener) {
		enableScan();
		int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (writePermission == PackageManager.PERMISSION_GRANTED) {
			synchronized (this) {
				if (scanning) {
					LogUtil.w("LocalMediaScanManager", "Is scaning! return!");
					return;
				}
				scanning = true;
			}
			loadScanSettings();
			scanHandler.post(new FullScanTask(this, listener));
		}
	}

	/**
	 * Every value is true and only the keys are used, as a set of known paths. Null songs and null
	 * paths are skipped.
	 */
	HashMap<String, Boolean> buildPathMap(ArrayList<SongInfo> songList) {
		HashMap<String, Boolean> oldFilesPathMap = new HashMap<String, Boolean>();
		for (SongInfo oldSong : songList) {
			if (oldSong != null && oldSong.getFilePath() != null) {
				oldFilesPathMap.put(oldSong.getFilePath(), true);
			}
		}
		return oldFilesPathMap;
	}

	/**
	 * A song counts as unindexed when its file no longer exists or its path is absent from the
	 * scanner's file index, checked by a linear, case-sensitive search. If the index query returns
	 * null, every song whose file still exists is counted as well.
	 */
	ArrayList<SongInfo> getUnindexedSongs(ArrayList<SongInfo> localSongs) {
		ArrayList<SongInfo> unindexedSongs = new ArrayList<SongInfo>();
		List<String> audioIndexList = ScannerUtils.queryAllFiles(context);
		for (SongInfo songInfo : localSongs) {
			if (!PathUtils.exists(songInfo.getFilePath())) {
				unindexedSongs.add(songInfo);
				continue;
			}
			if (audioIndexList != null) {
				boolean isContain = false;
				for (String audio : audioIndexList) {
					if (audio.equals(songInfo.getFilePath())) {
						isContain = true;
						break;
					}
				}
				if (!isContain) {
					unindexedSongs.add(songInfo);
				}
			} else {
				unindexedSongs.add(songInfo);
			}
		}
		return unindexedSongs;
	}

	/**
	 * A non-empty list is handed, with the listener, to MatchAfterScanTask on TaskExecutor. A null
	 * or empty list ends the scan here by clearing the flag.
	 */
	public void saveSongs(final List<SongInfo> changedSongs, final LocalFileCacheManager.ScannerListener listener) {
		if (changedSongs != null && changedSongs.size() != 0) {
			TaskExecutor.getInstance().execute(
				new MatchAfterScanTask(this, changedSongs, listener));
		}else{
			synchronized (this){
				scanning =false;
			}
		}
	}

	/**
	 * 根据文件路径获取
	 */
	public SongInfo getSongInfoByPath(Context context, String filePath) {
		SongInfo song = null;
		if (TextUtils.isEmpty(filePath)) {
			return song;
		} else {
			// The first lookup is an exact path comparison over the songs of folder 268435456.
			ArrayList<SongInfo> songInfos = FolderManager.getFolder(268435456).getSongs();
			if(songInfos != null) {
				for (int i = 0; i < songInfos.size(); i++) {
					song = songInfos.get(i);
					if (filePath.equals(song.getFilePath())) {
						LogUtil.v("LocalMediaScanManager", "getSongInfoWithFilePath success from cache and song is : " + song);
						return song;
					}
				}
			}

			// Next comes the app's own database.
			song = songDatabase.getSongByFilePath(filePath);
			if (song != null) {
				LogUtil.v("LocalMediaScanManager", "getSongInfoWithFilePath success from self db and song is : " + song);
				return song;
			} else {
				Cursor cursor = null;
				try {
					// Queries the MediaStore for a row whose DATA column equals the path. Any
					// exception is logged and falls through to the file-name fallback, and the
					// cursor is closed in every case.
					cursor = queryMediaStore(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTION,
						MediaStore.Audio.Media.DATA + "=?",
						new String[]{filePath}, null);
					if (cursor != null && cursor.moveToFirst()) {
						song = new SongInfo(0,0);
						song.setSinger(cursor.getString(1));
						song.setAlbum(cursor.getString(2));
						song.setName(cursor.getString(3));
						song.setDuration(cursor.getLong(4));
						song.setFilePath(filePath);
						LogUtil.v("LocalMediaScanManager", "getSongInfoWithFilePath success from media db and song is : " + song);
						return song;
					}
				} catch (Exception e) {
					LogUtil.v("LocalMediaScanManager", e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				//最后的操作挺脱 获取歌曲最底层信息
				song = new SongInfo(0,0);
				// For example, "/sdcard/Music/Song.mp3" gives "Song". In "/sdcard/a.b/track" the
				// last dot lies before the name start, so the name runs to the end and gives
				// "track".
				int nameStart = filePath.lastIndexOf("/") + 1;
				int nameEnd = filePath.lastIndexOf(".");
				if (nameEnd < nameStart) {
					nameEnd = filePath.length();
				}
				song.setName(filePath.substring(nameStart, nameEnd));
				song.setFilePath(filePath);
			}
		}
		// Null is returned only for an empty path.
		return song;
	}

	public SongInfo getSongInfoByUri(Context context, Uri intentUri) {
		String filePath = AppUtil.getFilePathFromUri(context, intentUri);
		return getSongInfoByPath(context, filePath);
	}

	public static Cursor queryMediaStore(Context context, Uri uri, String[] projection, String selection,
																			 String[] selectionArgs, String sortOrder) {
		// Returns null when there is no resolver or the query throws
		// UnsupportedOperationException. Other exceptions reach the caller.
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null) {
				return null;
			}
			cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (UnsupportedOperationException e) {
		}
		return cursor;
	}

}
