/*
 * Runs on the manager's handler thread. It clears the song cache and configures the shared
 * FileScanner with depth, file types, whitelist directories, the size- and duration-aware file
 * filter, the exclusion-aware directory filter and a song generator. It then registers a
 * ScanEventListener for this task and starts the scan. Any exception is only printed.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import android.os.Build;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.business.local.filescanner.Config;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusic.business.local.filescanner.ScannerUtils;

class ScanTask implements Runnable {

	final LocalMediaScanManager scanManager;
	final LocalFileCacheManager.ScannerListener listener;
	final boolean isQuickScan;
	ScanTask(LocalMediaScanManager manager, final LocalFileCacheManager.ScannerListener listener,
			final boolean isQuickScan) {
		scanManager = manager;
		this.listener = listener;
		this.isQuickScan = isQuickScan;
	}

	@Override
	public void run() {
		try {
			LogUtil.i("LocalMediaScanManager", "start run");

			scanManager.clearSongCache();

			// 扫描参数
			scanManager.fileScanner.setIsAutoScan(false);
			scanManager.fileScanner.setMaxDirDepth(10);
			scanManager.fileScanner.setSupportedFileTypes(ScannerUtils.getSupportTypes());
			if (!LocalFileCacheManager.getInstance(scanManager.context).isDBExist()) {
				scanManager.fileScanner.clearAllData();
			}

			// Above API 18, the WHITE_DIR entries are joined to the default song directories;
			// otherwise only the defaults are used.
			if (Build.VERSION.SDK_INT > 18) {
					scanManager.fileScanner.setWhiteListDir(ScannerUtils.join(Config.DEFAULT_SONG_FILE_DIRS,
							Config.WHITE_DIR));
			} else {
					scanManager.fileScanner.setWhiteListDir(Config.DEFAULT_SONG_FILE_DIRS);
			}
			scanManager.fileScanner.setIgnoreNomedia(true);
			scanManager.fileScanner.setFileFilter(scanManager.songFileFilter);
			scanManager.fileScanner.setDirFilter(scanManager.filteredDirFilter);
			scanManager.fileScanner.setCallBackInMainThread(false);
			scanManager.fileScanner.setEntityGenerator(new SongEntityGenerator(this));

			// A new listener is added on each run, and its callbacks carry this task's listener
			// and quick-scan flag into onScanEnd.
			scanManager.fileScanner.addScanListener(new ScanEventListener(this));

			scanManager.fileScanner.setScanMode(2);

			scanManager.fileScanner.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
