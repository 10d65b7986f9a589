/*
 * Keeps the recently played list in the folder under uin -6 and folder id -6, newest first and
 * capped at maxSongs entries. removeSong puts a song at the front after deleting its earlier
 * copies and any entries over the cap, changing both the cached list and the database. removeSongs
 * deletes a batch. Sorting is off so the play order is kept.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.Context;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近播放歌曲的FolderManager
 */
public class RecentPlayFolderManager extends BaseFolderManager {
    public static String TAG = "RecentPlayFolderManager";
    /**
     * Copied from MAX_SIZE when the instance is built, so later changes to MAX_SIZE affect only
     * new instances.
     */
    private int maxSongs = MAX_SIZE;
    public static int MAX_SIZE = 60;

    public RecentPlayFolderManager(Context context, int usage) {
        super(context, usage);
        sortEnabled = false;
    }

    @Override
    protected ArrayList<SongInfo> loadSongs() {
        UserFolder userFolder = getSpecialFolder();
        ArrayList<SongInfo> entries = new ArrayList<SongInfo>();
        if (userFolder != null) {
            entries = getDataManager().getFolderSongs(userFolder.getUin(), userFolder.getFolderId());
        }

        return entries;
    }

    @Override
    protected UserFolder querySpecialFolder() {
        return getDataManager().getFolder(-6L, -6L);
    }

    @Override
    protected UserFolder newSpecialFolder() {
        UserFolder userFolder = new UserFolder();
        userFolder.setUin(-6L);
        userFolder.setFolderId(-6L);
        userFolder.setTitle("最近播放");
        userFolder.setDuration(System.currentTimeMillis());
        userFolder.setType(100);
        userFolder.setFlag(0);
        userFolder.setLastPlayed(0L);
        userFolder.setDataId(-6L);
        return userFolder;
    }


    /**
     * 将歌曲插入到最近播放列表最前面，插入前删除列表中相同的歌曲以及超出最大数量的歌曲
     */
    public boolean removeSong(SongInfo songInfo) {
        // Returns false only for a null song or a null cached list; otherwise the song is always
        // inserted.
        List<SongInfo> presentSongs = getSongs();
        if (songInfo == null || presentSongs == null) {
            return false;
        }

        UserFolder userFolder = getSpecialFolder();
        // contains uses equals, while the loop below matches with equalsIgnoreTempKey and removes
        // every match, each from the database too.
        boolean bDeleted = presentSongs.contains(songInfo);
        if (bDeleted || presentSongs.size() >= maxSongs) {
            int iDeletedCount = 0;
            if (bDeleted) {
                int index = 0;
                while (index < presentSongs.size()) {
                    // 从当前正在显示的playlist 删除
                    if (songInfo.equalsIgnoreTempKey(presentSongs.get(index))) {
                        iDeletedCount++;
                        SongInfo songDeleted = presentSongs.remove(index);
                        removeSongFromFolder(userFolder, songDeleted);   // 在数据库删除
                    } else {
                        index++;
                    }
                }
            }

            // 如果当前队列大于最大值, 删除之
            if (presentSongs.size() >= maxSongs) {
                // Trims down to maxSongs - 1 so the insert below brings the size back to maxSongs:
                // with 60 songs and a cap of 60, index 59 is removed, leaving 59, and the new song
                // makes 60.
                for (int i = presentSongs.size() - 1; i >= maxSongs - 1; i--) {
                    SongInfo songDeleted = presentSongs.remove(i);
                    removeSongFromFolder(userFolder, songDeleted);
                    iDeletedCount++;
                }
            }
            LogUtil.i(TAG, "insertSongToRecentPlayingList " + " 删除歌曲数=" + iDeletedCount);

        }
        LogUtil.i(TAG, "insertSongToRecentPlayingList = " + songInfo.getName() +
                ":" + songInfo.getFilePath());
        // 添加该歌曲到最前面
        presentSongs.add(0, songInfo);
        // The database row is added after the cached list changes, then listeners are told.
        getDataManager().insertSong(userFolder, songInfo);   // 在数据库插入新纪录
        notifyListeners();
        return true;
    }

    /**
     * 从播放列表中取出的歌曲中移除之
     */
    public boolean removeSongs(ArrayList<SongInfo> songsToRemove) {
        boolean bReturn = false;
        if (songsToRemove == null || songsToRemove.size() == 0) {
            return bReturn;
        }

        UserFolder userFolder = getSpecialFolder();
        // The special folder must exist here; database rows go first, then the cached songs, and
        // the album and artist caches are cleared to be rebuilt.
        getDataManager().deleteSongs(userFolder.getUin(),
                userFolder.getFolderId(), songsToRemove);
        getSongs().removeAll(songsToRemove);
        synchronized (this) {
            albums = null;
            artists = null;
        }
        notifyListeners();
        bReturn = true;

        return bReturn;
    }

}
