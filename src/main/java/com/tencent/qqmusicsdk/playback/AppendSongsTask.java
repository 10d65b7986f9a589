/*
 * Background task that sets a whole song list on a PlayListInfo and hands that play list plus a
 * focus song to the service's findSongIndex. PlayerUtil uses it for lists of up to 500 songs.
 */
package com.tencent.qqmusicsdk.playback;

import android.os.RemoteException;

import com.tencent.qqmusicsdk.network.thread.pool.TaskCallable;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import java.util.List;

final class AppendSongsTask implements TaskCallable {
    final PlayListInfo playList;
    final List songs;
    final SongInfo song;

    AppendSongsTask(PlayListInfo playList, List songs, SongInfo song) {
        this.playList = playList;
        this.songs = songs;
        this.song = song;
    }

    @Override
    public Object run(TaskContext context) {
        return call(context);
    }

    public Void call(TaskContext context) {
        // The list is set before the connection check, so the PlayListInfo holds the songs even
        // when no service call is made.
        playList.setSongs(songs);
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                QQMusicServiceBindHelper.service.findSongIndex(playList, song);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
