/*
 * Background task that streams a song list of any length to the bound player service and then
 * passes a focus song to it. The list is split into chunks of at most 500 songs. Each chunk is set
 * on the shared PlayListInfo and then passed to removeMediaSource. findSongIndex runs last, with
 * no play list. Nothing happens when the service is not connected.
 */
package com.tencent.qqmusicsdk.playback;

import com.tencent.qqmusicsdk.network.thread.pool.TaskCallable;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import java.util.List;

final class AppendLargeSongsTask implements TaskCallable {
    final List songs;
    final PlayListInfo playList;
    final SongInfo song;

    AppendLargeSongsTask(List songs, PlayListInfo playList, SongInfo song) {
        this.songs = songs;
        this.playList = playList;
        this.song = song;
    }

    @Override
    public Object run(TaskContext context) {
        return call(context);
    }

    public Void call(TaskContext context) {
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                int endIndex;
                // hand the songs to the service in chunks of 500
                for (int index = 0; index < songs.size(); index += 500) {
                    // Example: 1001 songs give chunks [0,500), [500,1000) and [1000,1001); the
                    // else branch caps the last chunk at the list size.
                    if (index + 500 < songs.size()) {
                        endIndex = index + 500;
                    } else {
                        endIndex = songs.size();
                    }

                    playList.setSongs(songs.subList(index, endIndex));
                    QQMusicServiceBindHelper.service.removeMediaSource(playList);
                }
                // An exception from any chunk skips the remaining chunks and this call, since all
                // of them share one try block.
                QQMusicServiceBindHelper.service.findSongIndex(null, song);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
