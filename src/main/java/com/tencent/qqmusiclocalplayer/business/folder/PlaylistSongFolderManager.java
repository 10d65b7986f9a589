package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.ContentValues;
import android.content.Context;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.business.file.FileHelper;
import com.tencent.qqmusiclocalplayer.business.media.playlist.SystemPlaylistHelper;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages user playlists, each kept both in the system media library and in the app database under
 * uin 0. The folder type encodes the playlist as 536870912 plus the playlist id; the bare base
 * value stands for the playlist list itself and has no songs. Write methods update the database
 * and refresh the folder row. They patch the cached song list only when the changed playlist is
 * the one this manager shows, then clear cached playlists and notify listeners.
 * loadSystemPlaylists copies playlists from the media library into the database.
 */
public class PlaylistSongFolderManager extends BaseFolderManager {
    public static boolean initialized = false;

    public PlaylistSongFolderManager(Context context, int folderType) {
        super(context, folderType);
    }

    @Override
    protected ArrayList<SongInfo> loadSongs() {
        // The base type alone names no single playlist, so it gets an empty list; folder type
        // 536870919 reads playlist 7.
        if (folderType == 536870912) {
            return new ArrayList<SongInfo>();
        }
        return getDataManager().getFolderSongs(
                0L,
                (folderType - 536870912)
        );
    }

    @Override
    protected UserFolder querySpecialFolder() {
        return null;
    }

    @Override
    protected UserFolder newSpecialFolder() {
        return null;
    }


    public boolean addSongsToPlaylistByName(String name, ArrayList<SongInfo> songs) {
        boolean bRet = false;
        ArrayList<SongInfo> songsPresent = getSongs();
        // A result of -100 from this lookup means no playlist of that name is stored.
        long folderId = getDataManager().getFolderIdByName(
                0L, name);
        LogUtil.i("PlaylistSongFolderManager", "get folder id of " + name + " is " + folderId);

        if (folderId == -100L) {   // 根据歌单名检索到歌单失败
            LogUtil.i("PlaylistSongFolderManager", "not found folder id of " + name);
            // The playlist is first found or made in the system media library, so its id can serve
            // as the database folder id; if that fails the method returns false with nothing
            // inserted.
            if (SystemPlaylistHelper.ensurePlaylist(context, name)) {    // 在系统媒体库中查找或创建播放列表
                LogUtil.i("PlaylistSongFolderManager", "found or create playlist in system media of " + name);
                folderId = SystemPlaylistHelper.getPlaylistId(
                        context, name);   // 获取该歌单的ID
                LogUtil.i("PlaylistSongFolderManager", "found or create playlist in system media of "
                        + name + "  and id is : " + folderId);
                // Type 101 and status -1 match the rows made by loadSystemPlaylists.
                UserFolder userFolder = new UserFolder();
                userFolder.setUin(0L);
                userFolder.setFolderId(folderId);
                userFolder.setTitle(name);
                userFolder.setDuration(System.currentTimeMillis());
                userFolder.setLastPlayed(System.currentTimeMillis());
                userFolder.setType(101);
                userFolder.setStatus(-1);

                getDataManager().saveFolder(userFolder);   // 将新创建的歌单保存在数据库的歌单表
            } else {
                LogUtil.i("PlaylistSongFolderManager", "found or create playlist in system media error");
                return bRet;
            }
        }

        // Only the uin and folder id are needed to address the insert.
        UserFolder userFolder = new UserFolder(0L, folderId);
        long lRet = getDataManager().insertSongs(userFolder, songs);
        // Success means the insert reported more than zero.
        bRet = (lRet > 0);
        // The folder row is refreshed whether or not the insert succeeded.
        getDataManager().refreshFolder(userFolder);

        // For folder id 7 the songs are appended to the cached list only if this manager's type is
        // 536870919.
        if (bRet) {
            // 如果添加成功并且添加的folder是当前FolderManager管理的,
            // 通知FolderManager添加元素
            if (folderId
                    + 536870912L == folderType) {
                // 添加元素到当前正在显示的playlist
                songsPresent.addAll(songs);
            }
        }

        // Playlists are cleared and listeners told even when nothing was added.
        clearPlaylists();

        notifyListeners();
        return bRet;
    }


    /**
     * Same flow as addSongsToPlaylistByName but with a known id, so there is no name lookup and no
     * system playlist step.
     */
    public boolean addSongsToPlaylistById(long playlistId,
                                          ArrayList<SongInfo> songs) {
        boolean bRet = false;
        ArrayList<SongInfo> songsPresent = getSongs();
        UserFolder userFolder = new UserFolder(0L, playlistId);
        long lRet = getDataManager().insertSongs(userFolder, songs);
        bRet = (lRet > 0);
        getDataManager().refreshFolder(userFolder);

        if (bRet) {
            // 如果添加成功并且添加的folder是当前FolderManager管理的,
            // 通知FolderManager添加元素
            if (playlistId
                    + 536870912L == folderType) {
                // 添加元素到当前正在显示的playlist
                songsPresent.addAll(songs);
            }
        }

        clearPlaylists();

        notifyListeners();
        return bRet;
    }


    /**
     * 从播放列表删除歌曲
     */
    public boolean removeSongsFromPlaylist(long playlistId,
                                           ArrayList<SongInfo> songs) {
        boolean bRet = false;
        ArrayList<SongInfo> songsPresent = getSongs();
        // The delete result alone sets the return value; the folder row is refreshed either way.
        bRet = getDataManager().deleteSongs(
                0L, playlistId, songs);

        UserFolder userFolder = getDataManager().getFolder(
                0L, playlistId);
        getDataManager().refreshFolder(userFolder);

        // Unlike the add methods, playlists are cleared and listeners told only when the changed
        // playlist is the one shown.
        if (bRet) {
            // 删除成功，更新列表并通知相关的listener
            if (playlistId
                    + 536870912L == folderType) {
                // 从当前正在显示的playlist删除
                songsPresent.removeAll(songs);
                clearPlaylists();
                notifyListeners();
            }
        }

        return bRet;
    }

    /**
     * 删除播放列表, 包括播放列表记录和播放列表中的所有内容
     */
    public boolean deletePlaylist(long playlistId) {
        // The system media playlist is removed first, whatever the database delete then returns.
        SystemPlaylistHelper.deletePlaylist(context,
                playlistId);
        boolean bRet = getDataManager().deleteFolder(
                0L,
                playlistId,
                -1);

        if (bRet) {
            clearPlaylists();
            notifyListeners();
        }

        return bRet;
    }

    public boolean renamePlaylist(long playlistId, String newName) {
        // 同步系统媒体库
        SystemPlaylistHelper.renamePlaylist(context, playlistId,
                newName);

        // The database row is renamed after the system playlist; only a successful update clears
        // playlists and notifies.
        UserFolder folder = new UserFolder(0L, playlistId);
        ContentValues values = new ContentValues();
        values.put("foldername", newName);
        boolean succ = getDataManager().updateFolder(folder, values);

        if (succ) {
            clearPlaylists();
            notifyListeners();
        }

        return succ;
    }

    public void loadSystemPlaylists() {
        // Load all playlists from system media
        List<Playlist> systemPlaylistList = FileHelper.getAllPlaylists(context);
        ArrayList<UserFolder> userFolderList = new ArrayList<UserFolder>();

        // Null playlists are skipped.
        for (Playlist playlist : systemPlaylistList) {
            if (playlist != null) {
                UserFolder userFolder = new UserFolder();
                userFolder.setUin(0L);
                userFolder.setFolderId(playlist.getId());
                userFolder.setTitle(playlist.getName());
                // The added date is scaled by 1000, so a value of 1700 becomes 1700000; both
                // duration and last played take it.
                userFolder.setDuration(playlist.getAddedDate() * 1000L);
                userFolder.setLastPlayed(playlist.getAddedDate() * 1000L);
                userFolder.setType(101);
                userFolder.setStatus(-1);
                userFolderList.add(userFolder);
            }
        }

        // Insert loaded data into database.
        getDataManager().saveFolders(userFolderList);

    }

    /**
     * Gets the manager registered for the base type 536870912 and re-imports system playlists
     * through it; the cast throws ClassCastException if that manager is of another class.
     */
    public static void reloadPlaylists() {
        PlaylistSongFolderManager folderManager;
        folderManager = (PlaylistSongFolderManager) FolderManager.getFolder(
                    536870912);
        folderManager.loadSystemPlaylists();
    }

}
