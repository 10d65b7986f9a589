/*
 * Entry points that start playback or set a song list on the player service off the calling
 * thread. Each picks a task by list size: up to 500 songs go to a single-call task, and longer
 * lists go to a task that passes them in chunks of 500.
 */
package com.tencent.qqmusicsdk.playback;

import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade of player
 */
public class PlayerUtil {

    /**
     * Play songs
     * @param playList 播放列表
     * @param startIndex 指定从哪首歌开始播放
     * @param playlistId play list id, -10105 is passed on as 105
     */
    public static void playSongs(PlayListInfo playList, int startIndex, int playlistId) {
        playSongsInternal(playList, playList.getSongs(), startIndex, playlistId);
    }

    private static void playSongsInternal(PlayListInfo playList, List<SongInfo> songs, int startIndex, int playlistId) {
        Logger log = PlayerManager.getLogger();
        // Works on a copy, so later changes to the caller's list do not reach the task; the source
        // list must be non-null because addAll throws on null.
        ArrayList<SongInfo> copy = new ArrayList<>();
        copy.addAll(songs);

        if (playlistId == -10105) {
            playlistId = 105;
        }

        log.info("MusicPlayerUtil", "playSongs:" + copy.size());
        log.info("MusicPlayerUtil", "pos:" + startIndex);

        log.info("MusicPlayerUtil", "playSongs:" + copy.size());
        log.info("MusicPlayerUtil", "index:" + startIndex);

        // Example: 500 songs take SmallPlayListTask, while 501 take LargePlayListTask.
        if (copy.size() <= 500) {
            TaskExecutor.getInstance().submit(new SmallPlayListTask(log, playList, copy, startIndex, playlistId));
        } else {
            TaskExecutor.getInstance().submit(new LargePlayListTask(log, copy, playList, startIndex, playlistId));
        }
    }

    public static void playSongsWithCallback(List<SongInfo> songs, SongInfo focusSong) {
        // Returns without submitting anything when disconnected or when songs is null; unlike
        // playSongs, the list is passed on without copying.
        if (!QQMusicServiceBindHelper.isConnected() || songs == null) {
            return;
        }
        PlayListInfo playList = new PlayListInfo();

        if (songs.size() <= 500) {
            TaskExecutor.getInstance().submit(new AppendSongsTask(playList, songs, focusSong));
        } else {
            TaskExecutor.getInstance().submit(new AppendLargeSongsTask(songs, playList, focusSong));
        }
    }
}
