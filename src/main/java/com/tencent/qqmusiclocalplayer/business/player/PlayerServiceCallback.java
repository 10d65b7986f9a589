/*
 * Handles requests from the player service. It builds the notification for a song, removes a song
 * of type 0 given to sendSong from the recent-play folder, and sends playback statistics. It also
 * records a click statistic for each of four taskbar action tags.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import android.app.Notification;

import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.RecentPlayFolderManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.business.statistics.SongPlayStatistics;
import com.tencent.qqmusicsdk.player.online.PlayInfo;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.service.SpecialNeedStub;

class PlayerServiceCallback extends SpecialNeedStub {
    PlayerHelper helper;

    PlayerServiceCallback(PlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public Notification createNotification(SongInfo song) {
        // findSong can return null when no app song matches, and that null goes to the
        // notification builder unchanged.
        return PlayerNotificationUtils.getNotification(PlayerHelper.appContext,
                helper.findSong(song), false);
    }

    @Override
    public void sendSong(SongInfo origin) {
        com.tencent.qqmusiclocalplayer.song.SongInfo song = helper.findSong(origin);
        // Only songs found in the app with type 0 are removed; all others are ignored.
        if (song != null && song.getType() == 0) {
            RecentPlayFolderManager recentPlay
                    = (RecentPlayFolderManager) FolderManager.getFolder(268435457);
            recentPlay.removeSong(song);
        }
    }

    @Override
    public void dispatchEvent(PlayInfo playinfo) {
        // A new statistics object is built for each event and sent at once.
        new SongPlayStatistics(playinfo).endItemAndSend(false);
    }

    @Override
    public void setTag(String tag) {
        // The constant is the receiver of equals, so a null tag matches nothing and records no
        // click.
        if ("com.tencent.qqmusicsdk.ACTION_SERVICE_CLOSE_TASKBAR".equals(tag)) {
            new ClickStatistics(30409);
        } else if ("com.tencent.qqmusicsdk.ACTION_SERVICE_NEXT_TASKBAR".equals(tag)) {
            new ClickStatistics(30408);
        } else if ("com.tencent.qqmusicsdk.ACTION_SERVICE_PREVIOUS_TASKBAR".equals(tag)) {
            new ClickStatistics(30407);
        } else if ("com.tencent.qqmusicsdk.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR".equals(tag)) {
            // Toggle-pause records a different click id depending on whether local mode is active.
            if (PlayModeUtil.isLocalMode()) {
                new ClickStatistics(30405);
            } else {
                new ClickStatistics(30406);
            }
        }
    }
}
