/*
 * Background task that restores the play list from when the player was last closed into the shared
 * helper.playList, under helper.lock. In default mode it reads the saved songs and folder identity
 * from the last-played folder manager. It then finds the index of the last played file and
 * switches the helper to that list at that index. In any other mode it rebuilds the list from the
 * player's current playlist by looking up each path in the user database. Except when the saved
 * list is empty, both paths end by applying the play mode stored in app settings.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import com.tencent.storage.PathUtils;
import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.LastPlaySongFolderManager;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.database.entity.SongKey;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;

import java.util.ArrayList;
import java.util.List;

class LastListLoader implements AsyncTask2 {
    PlayerHelper helper;

    LastListLoader(PlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public Object run(TaskContext taskContext) {
        // run only delegates to loadLastList, whose result is always null.
        return loadLastList(taskContext);
    }

    /**
     * 更新上次关闭播放器时的播放列表
     */
    public Void loadLastList(TaskContext taskContext) {
        LogUtil.warn("MusicPlayerHelper", "loadLastList");
        // Default mode restores from the saved folder; any other mode, logged as a restart, reads
        // the songs back from the player.
        if (PlayModeUtil.isDefaultMode()) {
            LogUtil.warn("MusicPlayerHelper", "new load");
            List<SongInfo> lastSongs = null;
            // 加载上一次播放歌曲的原始文件夹和歌单
            LastPlaySongFolderManager lastPlaySongFolderManager
                    = (LastPlaySongFolderManager) FolderManager.getFolder(268435458);
            int lastPlayListSize = 0;
            try {
                lastPlayListSize = lastPlaySongFolderManager.getSongCount();
                LogUtil.warn("MusicPlayerHelper", "lastPlayListSize = " + lastPlayListSize);
                // A positive count loads the songs; a count of zero returns at once, which also
                // skips the final play-mode restore.
                if (lastPlayListSize > 0) {
                    lastSongs = lastPlaySongFolderManager.getSongs();
                } else if (lastPlayListSize == 0) {
                    return null;
                }
                // playFocus stays 0, the first song, when the saved path is invalid, matches no
                // song, or there is no folder identity.
                int playFocus = 0;
                int type;
                long id;
                // Every read and write of helper.playList here happens inside helper.lock, which
                // PlayerCallback also takes; the inner block re-enters the same monitor, which
                // Java allows.
                synchronized (helper.lock) {
                    SongKey folderIdentity = lastPlaySongFolderManager.getFolderIdentity();
                    if (folderIdentity != null) {
                        String lastPlaySongPath = folderIdentity.getName();
                        LogUtil.warn("MusicPlayerHelper", "lastFilePath = " + lastPlaySongPath);
                        if (PathUtils.isValidPath(lastPlaySongPath)) {

                            // The scan does not stop at the first match, so with duplicate paths
                            // the last index wins; matches at 2 and 5 give playFocus 5.
                            for (int i = 0; i < lastSongs.size(); i++) {
                                if (lastPlaySongPath.equals(lastSongs.get(i).getFilePath())) {
                                    playFocus = i;
                                }
                            }
                        } else {
                            playFocus = 0;
                        }
                        LogUtil.warn("MusicPlayerHelper", "plauFocus  = " + playFocus);
                        id = folderIdentity.getId();
                        type = folderIdentity.getType();
                        //同时记录PlayList
                        synchronized (helper.lock) {
                            // A missing list is created from the identity's type and id; an
                            // existing list is updated in place, so every holder of that object
                            // sees the change.
                            if (helper.playList == null) {
                                helper.playList = new PlayList(type, id);
                            } else {
                                helper.playList.setId(type);
                                helper.playList.setCreateTime(id);
                            }
                        }
                    } else {
                        playFocus = 0;
                    }
                    if (lastSongs != null) {
                        if (helper.playList != null) {
                            // Songs are replaced before switchPlayList, so both the switch and the
                            // debug line's getSong(playFocus) use the restored list.
                            helper.playList.replaceSongs(lastSongs);
                            helper.switchPlayList(helper.playList, playFocus);
                            // This fixed mode is overwritten by the saved play mode at the end of
                            // the method.
                            helper.setPlayMode(103);
                            LogUtil.debug("devuser", "loadLastList, size = " + lastPlayListSize
                                    + ", playpos = " + playFocus
                                    + ", playsong = " + helper.playList.getSong(playFocus).getName());
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are only printed; execution still reaches the play-mode restore
                // below.
                e.printStackTrace();
            }
        } else {
            LogUtil.warn("MusicPlayerHelper", "restart load");
            // The cast requires the player to return its playlist as an ArrayList.
            ArrayList<com.tencent.qqmusicsdk.playback.SongInfo> sdkSongs = (ArrayList<com.tencent.qqmusicsdk.playback.SongInfo>) helper.player.getPlaylist();
            ArrayList<SongInfo> songInfos = new ArrayList<SongInfo>();
            UserDBAdapter adapter = new UserDBAdapter(PlayerHelper.appContext);
            // A null or empty player list leaves songInfos empty, so the play list's songs are
            // replaced with an empty list.
            if (sdkSongs != null && sdkSongs.size() > 0) {
                for (com.tencent.qqmusicsdk.playback.SongInfo sdkSong : sdkSongs) {
                    songInfos.add(adapter.getSongByFilePath(sdkSong.getPath()));
                }
            }
            synchronized (helper.lock) {
                if (helper.playList == null) {
                    // With no earlier list, a new one is created with type and id both 0.
                    helper.playList = new PlayList(0, 0);
                }
                helper.playList.replaceSongs(songInfos);
            }
        }
        // 最后恢复播放模式
        helper.setPlayMode(AppSettings.getInstance().getPlayMode());
        return null;
    }
}
