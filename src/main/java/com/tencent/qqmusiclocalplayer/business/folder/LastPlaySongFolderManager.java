/*
 * Keeps a record of what the player was last playing. The queue is stored in one database folder,
 * and the special folder row holds the current song's file path, the play list type and its id.
 * saveLastPlayingList writes the queue taken from PlayerHelper, and saveLastPlayingSong writes the
 * current song and the list identity. loadSongs later reads the songs back, choosing the source
 * folder from the saved type. Both save methods catch and print any exception, so a failure is
 * only logged and never reaches the caller.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.ContentValues;
import android.content.Context;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.entity.SongKey;
import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

public class LastPlaySongFolderManager extends BaseFolderManager {
    public static String TAG = "LastPlaySongFolderManager";
    private boolean modified;
    private boolean loaded;

    public LastPlaySongFolderManager(Context context, int folderType) {
        super(context, folderType);
        // Turns off sorting so the songs keep the order in which they were stored.
        sortEnabled = false;
    }

    @Override
    protected ArrayList<SongInfo> loadSongs() {
        ArrayList<SongInfo> entries = new ArrayList<SongInfo>();
        UserFolder userFolder = getSpecialFolder();
        // With no special folder the result is an empty list, never null.
        if (userFolder != null) {
            int type = userFolder.getType();
            // The saved type picks the folder read under uin -3: type 100 reads folder 1, type 1
            // reads folder -2, and any other type reads the folder id stored on the row, so a
            // saved id of 1234 reads folder 1234.
            if (type == 100) {
                entries = getDataManager().getFolderSongs(-3L, 1L);
            } else if (type == 1) {
                entries = getDataManager().getFolderSongs(-3L, -2L);
            } else {
                entries = getDataManager().getFolderSongs(-3L, userFolder.getFolderId());
            }
        }

        return entries;
    }

    /**
     * 获取保存用户最后播放信息的文件夹
     */
    @Override
    protected UserFolder querySpecialFolder() {
        return getDataManager().getLastPlayFolder();
    }

    @Override
    protected UserFolder newSpecialFolder() {
        // Default row under uin -3 and folder id -3; saveLastPlayingSong uses it when no row
        // exists yet.
        UserFolder userFolder = new UserFolder();
        userFolder.setUin(-3L);
        userFolder.setFolderId(-3L);
        userFolder.setTitle("播放记录");
        userFolder.setDuration(System.currentTimeMillis());
        userFolder.setType(100);
        userFolder.setFlag(0);
        userFolder.setLastPlayed(0L);
        userFolder.setType(0);
        return userFolder;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Counts the cached songs from getSongs, giving 0 when that returns null.
     */
    public int getSongCount() {
        ArrayList<SongInfo> entries = getSongs();
        return entries != null ? entries.size() : 0;
    }

    public SongKey getFolderIdentity() {
        // Reads the row straight from the data manager rather than through getSpecialFolder, and
        // returns null when no row exists; the key joins folder id, type and artist.
        UserFolder userFolder = querySpecialFolder();
        return userFolder != null ? new SongKey(userFolder.getFolderId(), userFolder.getType(), userFolder.getArtist()) : null;
    }

    /**
     * 保存用户最后播放的播放信息
     */
    public void saveLastPlayingList(boolean isall) {
        LogUtil.i(TAG, "saveLastPlayingListParams...");
        ArrayList<SongInfo> songs = null;
        try {
            // If copying the queue throws, songs stays null, the online-song check below is
            // skipped, and nothing is inserted later.
            songs = (ArrayList<SongInfo>) PlayerHelper.getInstance().getSongsCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 如果songs不为空
        if (null != songs && songs.size() > 0) {
            // 如果songs中有在线歌曲则直接返回
            boolean haveOnlineSongs = false;
            // Null entries are skipped; the first type 2 song ends the scan, and the method
            // returns before touching the database, so the stored list stays as it was.
            for (SongInfo song : songs) {
                if (null != song) {
                    if (song.getType() == 2) {
                        haveOnlineSongs = true;
                        break;
                    }
                }
            }
            if (haveOnlineSongs) {
                LogUtil.i(TAG, "Have online songs");
                return;
            }
        }

        try {
            if (null != getDataManager()) {
                // listType decides below whether the queue is stored; the current song path is
                // only logged.
                int listType = PlayerHelper.getInstance().getPlayListId();
                SongInfo currentSong = PlayerHelper.getInstance().getCurrentSong();
                String curSongFilePath = null;
                if (currentSong != null) {
                    curSongFilePath = currentSong.getFilePath();
                }

                UserFolder userFolder = getSpecialFolder();
                if (userFolder == null) {
                    // 文件夹不存在时直接返回
                    return;
                }

                // When isall is true nothing is written at all. Otherwise the old list is cleared
                // first, so for type 100 or 1, or an empty queue, the stored list ends up empty.
                if (!isall) {
                    getDataManager().clearLastPlayList();
                    if (listType != 100 && listType != 1 && null != songs && songs.size() > 0) {
                        getDataManager().insertSongs(userFolder, songs);  // 保存播放列表中的歌曲
                        LogUtil.i(TAG, "saveLastPlayingListParams songs size = " + songs.size());
                        LogUtil.d("devuser", "saveLastPlayingListParams, size = "+songs.size() + ", playSongPath = " + curSongFilePath);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "saveLastPlayingListParams FINISH!");

    }

    // 保存当前播放歌曲信息
    public void saveLastPlayingSong(boolean isall) {
        LogUtil.i(TAG, "saveLastPlayingSongParams...");
        try {
            if (null != getDataManager()) {
                // listId is the player's play list create time, and it is what gets stored as the
                // folder id.
                int listType = PlayerHelper.getInstance().getPlayListId();
                long listId = PlayerHelper.getInstance().getPlayListCreateTime();
                SongInfo currentSong = PlayerHelper.getInstance().getCurrentSong();
                String curSongFilePath = null;
                if (currentSong != null) {
                    curSongFilePath = currentSong.getFilePath();
                }

                UserFolder userFolder = getSpecialFolder();
                // The database row and the in-memory folder both get the new type and id, so a
                // later loadSongs on the cached folder reads the matching source.
                if (userFolder != null) {
                    // 表明已经执行过插入操作
                    ContentValues values = new ContentValues();
                    values.put("exten3", curSongFilePath);
                    LogUtil.i(TAG, "saveLastPlayingSongParams1 playSongPath = " + curSongFilePath + ",listType = " + listType);
                    values.put("foldertype", Integer.valueOf(listType));
                    userFolder.setType(listType);

                    // folderid is 0 when listId is 0 as well; for example, type 5 with listId 1234
                    // stores 1234, type 100 with listId 1234 stores 0, and type 5 with listId 0
                    // stores 0.
                    if (listId != 0) {
                        if (listType != 100 && listType != 1) { // 播放列表类型为100或1时，歌单ID记为0
                            values.put("folderid", Long.valueOf(listId));
                            getDataManager().updateFolder(userFolder, values);
                            userFolder.setFolderId(listId);
                        } else {
                            values.put("folderid", Integer.valueOf(0));
                            getDataManager().updateFolder(userFolder, values);
                            userFolder.setFolderId(0);
                        }
                    } else {
                        values.put("folderid", (Integer) 0);
                        getDataManager().updateFolder(userFolder, values);
                        userFolder.setFolderId(0);
                    }
                } else {
                    // 表明还没执行过插入操作，使用newSpecialFolder()得到带一些初始值的userFolder
                    userFolder = newSpecialFolder();
                    // The fresh folder keeps its default ids of -3; only the path and type are
                    // written in this branch, and no folder id is set.
                    ContentValues values = new ContentValues();
                    values.put("exten3", curSongFilePath);
                    LogUtil.i(TAG, "saveLastPlayingSongParams2 playSongPath = " + curSongFilePath + ",listType = " + listType);
                    values.put("foldertype", Integer.valueOf(listType));
                    if (null != userFolder) {
                        getDataManager().updateFolder(userFolder, values);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "saveLastPlayingSongParams FINISH!");
    }
}
