/*
 * Callback each player gets for retrying the current song at another quality. A local file for the
 * song's type, when present, replaces currentPlayer with a LocalPlayer. Otherwise the player
 * logger supplies a URL for the quality, and the existing player restarts on it. A restart
 * reporting 0 sends events 9 (with the quality) and 5 and returns true. A nonzero code sends event
 * 2, extra 4, with the code; every other outcome returns false.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.DeadObjectException;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.net.ApnManager;
import com.tencent.storage.PathUtils;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicService;

class LowQualityFallback implements SongCallback {

    final AudioPlayerManager manager;

    LowQualityFallback(AudioPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onSongEvent(int quality, SongInfo song) {
        boolean ret = true;

        if (!song.isEnabled()) {
            ret = false;
        } else {
            String url = null;
            try {
                if (manager.currentPlayer == null) {
                    ret = false;
                } else if (song.getType() > 0 && PathUtils.exists(song.getPath())) {
                    // The old player gets setLooping(true) before it is replaced; the new
                    // LocalPlayer uses the song's type as its quality.
                    manager.currentPlayer.setLooping(true);
                    manager.currentPlayer = new LocalPlayer(manager.context, song, song.getType(), song.getPath(), manager.managerRef);
                    int errCode = manager.currentPlayer.getProgress();
                    PlayerLog.info(
                            "AudioPlayerManager", "Use local lower bit rate file first to play "
                                    + song.getTitle() + "and bit rate is "
                                    + manager.currentPlayer.getChannelCount());
                    ret = errCode == 0;
                    if (ret) {
                        manager.notifyListener(
                                9,
                                quality, 0);
                        manager.notifyListener(
                                5, 0, 0);
                    } else
                        manager.notifyListener(
                                2,
                                4, errCode);
                } else {
                    // A URL is looked up only when the ApnManager check passes; otherwise url
                    // stays null and the fallback fails.
                    if (ApnManager.isArmV7()) {
                        url = QQMusicService.getPlayerLogger().getUrlForIndex(quality, song);
                    }
                    ret = url != null;
                    if (ret) {
                        manager.currentPlayer.pauseObserving();
                        manager.currentPlayer.setDataSource2(url);
                        int errCode = manager.currentPlayer.getProgress();
                        PlayerLog.info(
                                "AudioPlayerManager",
                                "After low down quality restart to play "
                                        + song.getTitle()
                                        + "and bit rate is "
                                        + manager.currentPlayer
                                        .getChannelCount());
                        ret = errCode == 0;
                        if (ret) {
                            manager.notifyListener(
                                    9,
                                    quality, 0);
                            manager.notifyListener(
                                    5, 0, 0);
                        } else
                            manager.notifyListener(
                                    2,
                                    4, errCode);
                    } else {
                        // With no URL the player only stops observing, and false is returned.
                        manager.currentPlayer.pauseObserving();
                        PlayerLog.debug(
                                "AudioPlayerManager",
                                "low down fail");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A dead remote service triggers a restart; any exception makes the result false.
                if (e instanceof DeadObjectException) {
                    QQMusicService.restartService();
                }
                ret = false;
            }
        }
        return ret;
    }

}
