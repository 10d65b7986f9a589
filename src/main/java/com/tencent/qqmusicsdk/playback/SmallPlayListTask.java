/*
 * Background task that starts playback of up to 500 songs. It sets the whole list on the
 * PlayListInfo and, when the service is connected, passes it to insertSongAt with the start index
 * and play list id in one remote call. A RemoteException is printed and logged as an error, and
 * the task always returns null.
 */
package com.tencent.qqmusicsdk.playback;

import android.os.RemoteException;

import com.tencent.qqmusicsdk.network.thread.pool.TaskCallable;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusicsdk.player.playlist.PlayListInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import java.util.ArrayList;

final class SmallPlayListTask implements TaskCallable {
    final Logger logger;
    final PlayListInfo playList;
    final ArrayList songs;
    final int startIndex;
    final int playMode;

    SmallPlayListTask(Logger logger, PlayListInfo playList, ArrayList songs, int startIndex, int playMode) {
        this.logger = logger;
        this.playList = playList;
        this.songs = songs;
        this.startIndex = startIndex;
        this.playMode = playMode;
    }

    @Override
    public Object run(TaskContext context) {
        return call(context);
    }

    public Void call(TaskContext context) {
        logger.debug("MusicPlayerUtil", "initPlayListAndPlayUsePos start initPlayListAndPlayUsePos");
        // Set before the connection check, so the play list is updated even when nothing is sent.
        playList.setSongs(songs);
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                QQMusicServiceBindHelper.service.insertSongAt(playList, startIndex, playMode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            logger.error("MusicPlayerUtil", e.toString());
        }
        return null;
    }
}
