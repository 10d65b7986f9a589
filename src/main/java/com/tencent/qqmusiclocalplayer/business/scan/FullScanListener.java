/*
 * Handles the events of a full scan. At the start it reloads the song id counter. While scanning
 * it forwards progress to the task's listener and copies it into the scan manager. At the end,
 * unless the scan was canceled, it reconciles the song database with what the scan found. Either
 * it starts matching the existing songs or it hands the new songs to saveSongs. Every end path
 * finishes with stopScan.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.match.MatchManager;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

class FullScanListener implements LocalFileCacheManager.ScannerListener {
    final FullScanTask task;

    FullScanListener(FullScanTask fullScanTask) {
        this.task = fullScanTask;
    }

    @Override
    public void onScanBegin(boolean isAutoScan) {
        LogUtil.i("LocalMediaScanManager", "onScanBegin!!!!!!!!!!!!");
        // Ids given out by SongInfoFactory.nextId during this scan continue from the saved value
        // rather than from 0.
        SongInfoFactory.loadCurrentId();
        if (this.task.listener != null) {
            this.task.listener.onScanBegin(isAutoScan);
        }
    }

    @Override
    public void onScanning(String currentPath, int scannedCount) {
        LogUtil.i("LocalMediaScanManager", "onScanIng!!!!!!!!!!!!");
        if (this.task.listener != null) {
            this.task.listener.onScanning(currentPath, scannedCount);
        }
        // The manager keeps the latest count and path, so progress can be read from it as well as
        // from the listener.
        this.task.scanManager.scannedCount = scannedCount;
        this.task.scanManager.currentPath = currentPath;
    }

    @Override
    public void onScanEnd(boolean isSucess) {
        LogUtil.i("LocalMediaScanManager", "!!!!!!!!!!!onScanEnd!!!!!!!!!!!!");
        LocalMediaScanManager.scanning = false;
        if (!FilterUtil.isScanCanceled()) {
            ArrayList<SongInfo> cachedSongs = this.task.scanManager.songDatabase.getAllSongs();
            // The file scanner receives a path map built from the stored songs and returns the
            // entities it reports as new.
            ArrayList newList = (ArrayList) this.task.scanManager.fileScanner.getNewEntities(this.task.scanManager.buildPathMap(cachedSongs));
            ArrayList deletedSongs = this.task.scanManager.getUnindexedSongs(cachedSongs);
            // Folder views are told to refresh only when deleteSongs reports that something was
            // removed.
            if (this.task.scanManager.songDatabase.deleteSongs(deletedSongs)) {
                FolderManager.notifyDataChanged();
            }
            if (newList == null || newList.size() == 0) {
                if (this.task.listener != null) {
                    this.task.listener.onScanEnd(true);
                }
                LogUtil.i("LocalMediaScanManager", "modifiedSongs.size() = 0, Start Match");
                // matchAll gets a shallow copy of the folder's song list, not the list itself.
                ArrayList localSongs = (ArrayList) FolderManager.getFolder(268435456).getSongs().clone();
                MatchManager.getInstance().matchAll(localSongs, null, false, true);
            } else {
                this.task.scanManager.saveSongs(newList, this.task.listener);
            }
            // Saved in both branches, so the next scan's ids start after the last one used here.
            SongInfoFactory.saveCurrentId();
        } else {
            LogUtil.i("LocalMediaScanManager", "scan canceled");
        }
        // A canceled scan is reported here; otherwise the branches above or saveSongs report it.
        if (FilterUtil.isScanCanceled() && this.task.listener != null) {
            this.task.listener.onScanEnd(true);
        }
        // Runs whether or not the scan was canceled.
        this.task.scanManager.stopScan();
    }
}
