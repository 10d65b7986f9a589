package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

/**
 * Manages the favourites folder, stored under uin 201 and folder id 201. addSongs and removeSongs
 * change the database and the cached song list together. They then drop the cached album and
 * artist lists so these are rebuilt, call each registered FolderChangeListener, and finally notify
 * the base class listeners. Membership checks go to the database through containsSong, not to the
 * cached list.
 */
public class MyFavFolderManager extends BaseFolderManager {
    public static String TAG = "MyFavFolderManager";

    private Object lock = new Object();

    public MyFavFolderManager(Context context, int folderType) {
        super(context, folderType);
    }

    /**
     * Registered listeners; addListener keeps each listener at most once, and removeListener drops
     * it if present.
     */
    private ArrayList<FolderChangeListener> listeners2 = new ArrayList<FolderChangeListener>();

    public void addListener(FolderChangeListener listener) {
        if (!listeners2.contains(listener)) {
            listeners2.add(listener);
        }
    }

    public void removeListener(FolderChangeListener listener) {
        if (listeners2.contains(listener)) {
            listeners2.remove(listener);
        }
    }

    @Override
    protected ArrayList<SongInfo> loadSongs() {
        // With no special folder the result is an empty list.
        UserFolder userFolder = getSpecialFolder();
        ArrayList<SongInfo> entries = new ArrayList<SongInfo>();
        if (userFolder != null) {
            entries = getDataManager().getFolderSongs(userFolder.getUin(),
                    userFolder.getFolderId());
        }
        return entries;
    }

    @Override
    protected UserFolder querySpecialFolder() {
        return getDataManager().getFolder(201L, 201L);
    }

    @Override
    protected UserFolder newSpecialFolder() {
        UserFolder userFolder = new UserFolder();
        userFolder.setUin(201L);
        userFolder.setFolderId(201L);
        userFolder.setTitle("我喜欢");
        userFolder.setDuration(System.currentTimeMillis());
        userFolder.setType(100);
        userFolder.setFlag(0);
        userFolder.setLastPlayed(0L);
        userFolder.setDataId(-6L);
        return userFolder;
    }

    /**
     * Returns true only when at least one song was new to the folder.
     */
    public boolean addSongs(ArrayList<SongInfo> songInfoList) {
        boolean bRet = false;
        if (songInfoList == null || songInfoList.size() == 0) {
            return bRet;
        }

        ArrayList<SongInfo> realSongList = new ArrayList<SongInfo>();
        // Songs already in the folder, matched in the database by id and type, are dropped, so a
        // list made only of existing favourites returns false and changes nothing.
        for (SongInfo item : songInfoList) {
            if (!removeSongFromEntry(getSpecialFolder(), item)) {
                realSongList.add(item);
            }
        }

        if (realSongList.size() == 0) {
            return bRet;
        }

        // New songs go to the front of the cached list, keeping the order in which they were
        // given.
        getSongs().addAll(0, realSongList);
        // Clearing albums and artists forces them to be rebuilt from the changed song list.
        synchronized (this) {
            albums = null;
            artists = null;
        }
        getDataManager().insertSongs(getSpecialFolder(), realSongList);
        bRet = true;
        if (listeners2 != null && listeners2.size() > 0) {
            for (int i2 = 0; i2 < listeners2.size(); i2++) {
                if (listeners2.get(i2) != null) {
                    listeners2.get(i2).onSongsAdded();
                }
            }
        }
        notifyListeners();
        return bRet;
    }

    public boolean removeSongs(ArrayList<SongInfo> entries) {
        boolean bReturn = false;
        if (entries != null && entries.size() != 0) {
            UserFolder userFolder = getSpecialFolder();
            // Returns true whenever the input is non-empty, whatever the delete affected; the
            // special folder must exist here.
            getDataManager().deleteSongs(userFolder.getUin(),
                    userFolder.getFolderId(), entries);
            getSongs().removeAll(entries);
            synchronized (this) {
                albums = null;
                artists = null;
            }
            if (listeners2 != null && listeners2.size() > 0) {
                for (int i2 = 0; i2 < listeners2.size(); i2++) {
                    if (listeners2.get(i2) != null) {
                        listeners2.get(i2).onSongsRemoved();
                    }
                }
            }
            notifyListeners();
            bReturn = true;
        }
        return bReturn;

    }

    /**
     * Whether the song is in the favourites folder.
     */
    public boolean isFavorite(SongInfo songInfo) {
        // Answers from the database, not from the cached list.
        return removeSongFromEntry(getSpecialFolder(), songInfo);
    }

    // 检查歌曲是否已在该文件夹中
    private boolean removeSongFromEntry(UserFolder userFolder,
                                        SongInfo songInfo) {
        boolean bRet = false;
        if (userFolder != null && songInfo != null) {
            // The song type is widened to long for the query.
            bRet = getDataManager().containsSong(userFolder.getUin(),
                    userFolder.getFolderId(), songInfo.getId(),
                    (long) songInfo.getType());
        }
        return bRet;
    }

}
