/*
 * Receives FileScanner callbacks for one ScanTask, forwards them to that task's listener and keeps
 * the manager's progress fields current. At the end it compares the scanner's results with the
 * app's song database. A non-quick pass collects new songs and deletes songs whose files are gone
 * or unindexed. A quick pass merges scanned tags into database songs with the same path, ignoring
 * case, and deletes the rest. Changed songs go to saveSongs; if there are none, listeners are told
 * the scan ended and a match over all songs starts. The song id counter is loaded at the start and
 * saved at each exit.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusic.business.local.filescanner.ScannerUtils;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.match.MatchManager;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ScanEventListener implements LocalFileCacheManager.ScannerListener {

    final ScanTask scanTask;

    ScanEventListener(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public void onScanBegin(boolean isCanCalled) {
        LogUtil.i("LocalMediaScanManager", "onScanBegin!!!!!!!!!!!!");
        // Paired with saveCurrentId at both exits of onScanEnd.
        SongInfoFactory.loadCurrentId();
        if (scanTask.listener != null) {
            scanTask.listener.onScanBegin(isCanCalled);
        }
    }

    @Override
    public void onScanning(String currentFilePath, int totalCount) {
        LogUtil.i("LocalMediaScanManager", "onScanIng!!!!!!!!!!!!");
        if (scanTask.listener != null) {
            scanTask.listener.onScanning(currentFilePath, totalCount);
        }
        // The count from the callback becomes the manager's scannedCount, read through
        // getScannedCount.
        scanTask.scanManager.scannedCount = totalCount;
        scanTask.scanManager.currentPath = currentFilePath;
    }

    @Override
    public void onScanEnd(boolean isComplete) {
        LogUtil.i("LocalMediaScanManager", "!!!!!!!!!!!onScanEnd!!!!!!!!!!!!");
        ArrayList<SongInfo> modifiedSongs = new ArrayList<SongInfo>();
        ArrayList<SongInfo> dbSongs = scanTask.scanManager.songDatabase.getAllSongs();
        List<String> audioIndexList = ScannerUtils.queryAllFiles(scanTask.scanManager.context);
        // An empty or missing file index ends the scan here, before any database change.
        if (audioIndexList == null || audioIndexList.size() == 0) {
            LogUtil.i("LocalMediaScanManager", "FileTable is empty");
            // Cleared without taking the manager lock. Both the task's listener and every
            // registered listener are told the scan completed.
            LocalMediaScanManager.scanning = false;
            if (scanTask.listener != null) {
                scanTask.listener.onScanEnd(true);
            }
            for (LocalFileCacheManager.ScannerListener item : scanTask.scanManager.scanListeners) {
                item.onScanEnd(true);
            }
            SongInfoFactory.saveCurrentId();
            scanTask.scanManager.resetScanState();
            return;
        }

        if (!scanTask.isQuickScan) {
            // 过滤重复文件
            modifiedSongs = (ArrayList<SongInfo>) scanTask.scanManager.fileScanner.getNewEntities(scanTask.scanManager.buildPathMap(dbSongs));
            // Deletes songs whose file is missing or not in the index. Folder data is refreshed
            // only when the delete reports success.
            ArrayList<SongInfo> unIndexedSongs = scanTask.scanManager.getUnindexedSongs(dbSongs);
            boolean result = scanTask.scanManager.songDatabase.deleteSongs(unIndexedSongs);
            if (result) {
                FolderManager.notifyDataChanged();
            }

        } else {
            ArrayList<SongInfo> tempSongs = (ArrayList<SongInfo>) scanTask.scanManager.fileScanner.getNewEntities(new HashMap());// 全部文件，不需进行是否存在判断
            // Starts as a copy of all database songs. Each one matched by a scanned file is
            // removed, so what remains has no scanned file and is deleted below.
            ArrayList<SongInfo> deletedSongs = (ArrayList<SongInfo>) dbSongs.clone();
            for (SongInfo scanSong : tempSongs) {
                boolean isExist = false;
                for (SongInfo dbSong : dbSongs) {
                    // For example, a database path "/sdcard/Music/A.mp3" matches a scanned
                    // "/sdcard/music/a.mp3".
                    if (dbSong.getFilePath().toLowerCase().equals(scanSong.getFilePath().toLowerCase())) {
                        isExist = true;
                        // 对于既存放在DB中又存放在文件中的歌曲，名称不同时将扫描到的名称更新到DB中的歌曲
                        if (!scanSong.getSongName().equals(dbSong.getSongName())) {
                            // A matched song keeps its database entry and takes the scanned names,
                            // track, date, extra info and cover.
                            dbSong.setFakeSongName(scanSong.getSongName());
                        }
                        if (!scanSong.getAlbumName().equals(dbSong.getAlbumName())) {
                            dbSong.setFakeAlbumName(scanSong.getAlbumName());
                        }
                        if (!scanSong.getSingerName().equals(dbSong.getSingerName())) {
                            dbSong.setFakeArtistName(scanSong.getSingerName());
                        }
                        dbSong.setTrack(scanSong.getTrack());
                        dbSong.setCreateDate(scanSong.getCreateDate());
                        dbSong.getID3().setExtraInfo(scanSong.getID3().getExtraInfo());
                        dbSong.getID3().setAlbumArtPath(scanSong.getID3().getAlbumPicPath());
                        modifiedSongs.add(dbSong);
                        deletedSongs.remove(dbSong);//如果DB中存在此歌曲，就不需要从DB中删除
                        break;
                    }
                }
                // Scanned files with no database match are added as new songs.
                if (!isExist) {
                    modifiedSongs.add(scanSong);
                }
            }

            boolean result = scanTask.scanManager.songDatabase.deleteSongs(deletedSongs);
            if (result) {
                FolderManager.notifyDataChanged();
            }
        }
        // With nothing changed, the scan ends here.
        if (modifiedSongs == null || modifiedSongs.size() == 0) {
            if (scanTask.listener != null) {
                scanTask.listener.onScanEnd(true);
            }
            for (LocalFileCacheManager.ScannerListener item : scanTask.scanManager.scanListeners) {
                item.onScanEnd(true);
            }
            // The flag is cleared only after all listeners are notified. The match then runs over
            // a copy of folder 268435456's song list.
            synchronized (this) {
                LocalMediaScanManager.scanning = false;
            }
            LogUtil.i("LocalMediaScanManager", "modifiedSongs.size() = 0, Start Match");
            ArrayList<SongInfo> allSongList = (ArrayList<SongInfo>) FolderManager.getFolder(268435456).getSongs().clone();
            MatchManager.getInstance().matchAll(allSongList, null, false, true);
        } else {
            // The task listener is passed on to saveSongs instead of being notified here.
            scanTask.scanManager.saveSongs(modifiedSongs, scanTask.listener);
        }
        // Runs after both branches, so the id counter and the progress fields are handled whether
        // or not songs changed.
        SongInfoFactory.saveCurrentId();
        scanTask.scanManager.resetScanState();
    }
}
