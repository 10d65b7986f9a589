/*
 * Background step after a scan finds new songs. It stores the songs, reports the end of the scan
 * to the caller's listener and to every listener registered on the manager, and clears the
 * scanning flag. It then waits two seconds and matches all songs of the folder fetched with
 * 268435456.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.match.MatchManager;

import java.util.ArrayList;
import java.util.List;

class MatchAfterScanTask implements AsyncTask2<Object> {
    final LocalFileCacheManager.ScannerListener listener;
    final List songs;
    final LocalMediaScanManager scanManager;

    MatchAfterScanTask(LocalMediaScanManager localMediaScanManager, List list, LocalFileCacheManager.ScannerListener scannerListener) {
        this.scanManager = localMediaScanManager;
        this.songs = list;
        this.listener = scannerListener;
    }

    @Override
    public Object run(TaskContext taskContext) {
        // Known songs get their new tags; the files the library lacks are inserted.
        this.scanManager.songDatabase.updateSongs((ArrayList) this.songs, true);
        this.scanManager.songDatabase.insertSongs((ArrayList) this.songs);
        if (this.listener != null) {
            this.listener.onScanEnd(true);
        }
        // Each registered listener gets onScanEnd(true), whatever the caller's listener did.
        for (LocalFileCacheManager.ScannerListener scanListener : this.scanManager.scanListeners) {
            scanListener.onScanEnd(true);
        }
        // The lock is on this task instance.
        synchronized (this) {
            LocalMediaScanManager.scanning = false;
        }
        try {
            // Matching starts 2000 ms after the end of the scan is reported. An interrupt is only
            // printed, and matching still runs.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtil.i("LocalMediaScanManager", "Start Match");
        ArrayList localSongs = (ArrayList) FolderManager.getFolder(268435456).getSongs().clone();
        MatchManager.getInstance().matchAll(localSongs, null, false, true);
        // The result is always null; the task's work is its side effects.
        return null;
    }
}
