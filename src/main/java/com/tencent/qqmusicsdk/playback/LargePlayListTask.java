/*
 * Background task that starts playback of a list longer than 500 songs. It logs, then checks that
 * the service is connected. If so, it sets successive chunks of at most 500 songs on the shared
 * PlayListInfo and passes each to removeMediaSource. Finally it calls insertSongAt with no play
 * list but with the start index and play list id. Any exception stops the remaining calls and is
 * logged as an error.
 */
package com.tencent.qqmusicsdk.playback;

import com.tencent.qqmusicsdk.network.thread.pool.TaskCallable;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import java.util.ArrayList;

final class LargePlayListTask implements TaskCallable {
    final Logger logger;
    final ArrayList songs;
    final PlayListInfo playList;
    final int startIndex;
    final int playMode;

    LargePlayListTask(Logger logger, ArrayList songs, PlayListInfo playList, int startIndex, int playMode) {
        this.logger = logger;
        this.songs = songs;
        this.playList = playList;
        this.startIndex = startIndex;
        this.playMode = playMode;
    }

    @Override
    public Object run(TaskContext context) {
        return call(context);
    }

    public Void call(TaskContext context) {
        logger.debug("MusicPlayerUtil", "initPlayListAndPlayUsePos start initPlayListAndPlayUsePos");
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                // hand the songs to the service in chunks of 500
                for (int index = 0; index < songs.size(); index += 500) {
                    int endIndex;
                    // Example: 1200 songs give chunks [0,500), [500,1000) and [1000,1200); each
                    // subList is a view of the list copied in PlayerUtil.
                    if (index + 500 < songs.size()) {
                        endIndex = index + 500;
                    } else {
                        endIndex = songs.size();
                    }
                    playList.setSongs(songs.subList(index, endIndex));
                    QQMusicServiceBindHelper.service.removeMediaSource(playList);
                }

                QQMusicServiceBindHelper.service.insertSongAt(null, startIndex, playMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("MusicPlayerUtil", e.toString());
        }
        return null;
    }
}
