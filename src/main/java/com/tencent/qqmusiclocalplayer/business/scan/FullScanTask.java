/*
 * Sets up the manager's shared file scanner for a manual scan of every whitelisted directory and
 * starts it. The generator and listener it installs keep a reference to this task, which gives
 * them the caller's listener and the scan manager. All settings are applied before startAllScan.
 * If setup throws, the exception is only printed and the caller's listener gets no callback.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import android.os.Build;

import com.tencent.qqmusic.business.local.filescanner.Config;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusic.business.local.filescanner.ScannerUtils;

class FullScanTask implements Runnable {
    final LocalFileCacheManager.ScannerListener listener;
    final LocalMediaScanManager scanManager;

    FullScanTask(LocalMediaScanManager localMediaScanManager, LocalFileCacheManager.ScannerListener scannerListener) {
        this.scanManager = localMediaScanManager;
        this.listener = scannerListener;
    }

    @Override
    public void run() {
        try {
            this.scanManager.clearSongCache();
            this.scanManager.fileScanner.setIsAutoScan(false);
            this.scanManager.fileScanner.setMaxDirDepth(10);
            this.scanManager.fileScanner.setSupportedFileTypes(ScannerUtils.getSupportTypes());
            // The scan starts from empty file data, so every file is examined again.
            this.scanManager.fileScanner.clearFileData();
            // Above SDK 18 the whitelist joins Config.WHITE_DIR to the default song dirs; at 18
            // and below only the default dirs are used.
            if (Build.VERSION.SDK_INT > 18) {
                this.scanManager.fileScanner.setWhiteListDir(ScannerUtils.join(Config.DEFAULT_SONG_FILE_DIRS, Config.WHITE_DIR));
            } else {
                this.scanManager.fileScanner.setWhiteListDir(Config.DEFAULT_SONG_FILE_DIRS);
            }
            this.scanManager.fileScanner.setIgnoreNomedia(true);
            // A full scan uses songFileFilter and filteredDirFilter, not the simpler filters used
            // by the folder scan.
            this.scanManager.fileScanner.setFileFilter(this.scanManager.songFileFilter);
            this.scanManager.fileScanner.setDirFilter(this.scanManager.filteredDirFilter);
            this.scanManager.fileScanner.setCallBackInMainThread(false);
            this.scanManager.fileScanner.setEntityGenerator(new FullScanEntityGenerator(this));
            // The listener is added before the scan starts, so it receives onScanBegin.
            this.scanManager.fileScanner.addScanListener(new FullScanListener(this));
            this.scanManager.fileScanner.setScanMode(2);
            this.scanManager.fileScanner.startAllScan();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
