/*
 * Loads a song's cover bitmap off the caller's thread, then rebuilds and shows the player
 * notification with it. The loaded bitmap is stored in PlayerNotificationUtils.cachedCover. A
 * later getNotification call for the same song then builds straight from the cache instead of
 * scheduling another load.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import android.app.Notification;
import android.content.Context;

import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

final class NotificationRefreshTask implements AsyncTask2 {

    final Context context;
    final String coverPath;
    final SongInfo song;

    NotificationRefreshTask(Context context, String coverPath, SongInfo song) {
        this.context = context;
        this.coverPath = coverPath;
        this.song = song;
    }

    @Override
    public Object run(TaskContext taskContext) {
        // The result is always null; only the side effects matter.
        return loadAndRefresh(taskContext);
    }

    public Void loadAndRefresh(TaskContext taskContext) {
        // Stored before building, so a null result leaves the cache empty and the next
        // getNotification call schedules another load.
        PlayerNotificationUtils.cachedCover = ImageLoadUtils.loadBitmap(context, coverPath);

        try {
            Notification notification = PlayerNotificationUtils.buildNotification(context, song, PlayerNotificationUtils.cachedCover);

            PlayerHelper.getInstance().showNotification(notification);
        } catch (Exception e) {
            LogUtil.error("PlayerNotificationUtils", "refresh notification error:" + e.getMessage());
        }

        return null;
    }
}
