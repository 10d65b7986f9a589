/*
 * Sets up the shared file scanner to scan only the given folders and starts it. It differs from
 * the full scan in three ways. It keeps the scanner's earlier data unless LocalFileCacheManager
 * reports no database. It uses the simple song file filter and the plain dir filter. It installs
 * the folder-scan generator and listener. Exceptions during setup are only printed.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import android.os.Build;

import com.tencent.qqmusic.business.local.filescanner.Config;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusic.business.local.filescanner.ScannerUtils;

import java.util.HashSet;

class SpecificFolderScanTask implements Runnable {
    /**
     * Passed unchanged to startScanSpecificFolders.
     */
    final HashSet folders;
    final LocalFileCacheManager.ScannerListener listener;
    final LocalMediaScanManager scanManager;

    SpecificFolderScanTask(LocalMediaScanManager localMediaScanManager, LocalFileCacheManager.ScannerListener scannerListener, HashSet hashSet) {
        this.scanManager = localMediaScanManager;
        this.listener = scannerListener;
        this.folders = hashSet;
    }

    @Override
    public void run() {
        try {
            this.scanManager.clearSongCache();
            this.scanManager.fileScanner.setIsAutoScan(false);
            this.scanManager.fileScanner.setMaxDirDepth(10);
            this.scanManager.fileScanner.setSupportedFileTypes(ScannerUtils.getSupportTypes());
            // Scanner data is wiped only when the cache database is missing; otherwise earlier
            // data is kept.
            if (!LocalFileCacheManager.getInstance(this.scanManager.context).isDBExist()) {
                this.scanManager.fileScanner.clearAllData();
            }
            // Above SDK 18 the whitelist also takes Config.WHITE_DIR; at 18 and below only the
            // default song dirs are used.
            if (Build.VERSION.SDK_INT > 18) {
                this.scanManager.fileScanner.setWhiteListDir(ScannerUtils.join(Config.DEFAULT_SONG_FILE_DIRS, Config.WHITE_DIR));
            } else {
                this.scanManager.fileScanner.setWhiteListDir(Config.DEFAULT_SONG_FILE_DIRS);
            }
            this.scanManager.fileScanner.setIgnoreNomedia(true);
            // Uses simpleSongFileFilter and dirFilter, unlike the full scan's filters.
            this.scanManager.fileScanner.setFileFilter(this.scanManager.simpleSongFileFilter);
            this.scanManager.fileScanner.setDirFilter(this.scanManager.dirFilter);
            this.scanManager.fileScanner.setCallBackInMainThread(false);
            this.scanManager.fileScanner.setEntityGenerator(new SpecificScanEntityGenerator(this));
            // The listener is added before the scan starts, so it receives onScanBegin.
            this.scanManager.fileScanner.addScanListener(new SpecificScanListener(this));
            this.scanManager.fileScanner.setScanMode(2);
            this.scanManager.fileScanner.startScanSpecificFolders(this.folders);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
