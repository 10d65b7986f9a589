/*
 * Turns engine MediaPlayer callbacks into updates on the owning BasePlayer. Each callback sets the
 * engine state, raises notifyPlayerEvent, or hands off to a hook the owner can override, such as
 * isBuffering, setEngineParam, attachEngine or configureEngine. The owner passed to the
 * constructor is the only state, so subclass overrides like UrlPlayer's decide much of what an
 * event does. Most notifications are raised only while the owner's songInfo is non-null.
 */
package com.tencent.qqmusicsdk.player.online;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.player.engine.MediaPlayer;
import com.tencent.qqmusicsdk.player.engine.PlayerListener;

/*package*/class PlayerEventListener implements PlayerListener {

    final BasePlayer player;

    /*package*/PlayerEventListener(BasePlayer owner) {
        player = owner;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        player.notifyPlayerEvent(10, 0, 0);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        PlayerLog.error("APlayer", "onPrepared");
        // The state is set first and then the owner's isBuffering hook runs; UrlPlayer's version
        // of that hook raises event 13 and stores the engine duration.
        player.engine.setState(2);
        player.isBuffering();
    }

    @Override
    public void onStarted(MediaPlayer mp) {
        player.engine.setState(4);
        player.notifyPlayerEvent(13, 0, 0);
    }

    @Override
    public void onError(MediaPlayer mp, int operation, int playError) {
        PlayerLog.error("APlayer", "OnErrorListener:what = " + operation + ",extra =" + playError);
        // The error text is recorded with source code 3 for the base engine or 4 for the extended
        // one, and the engine is marked state 9 before any event goes out.
        String errorMessage = player.buildSeekParam(operation, playError);
        if (!player.isExtendedEngine()) {
            player.setSource(3, errorMessage);
        } else {
            player.setSource(4, errorMessage);
        }
        player.engine.setState(9);
        // Two independent switches follow, the first on playError and the second on operation, so
        // one error can raise two events: for example, operation 91 with playError -110 gives (2,
        // 5, -110) and then (3, 0, 0).
        switch (playError) {
            case Integer.MIN_VALUE:
            case -1010:
            case -1007:
            case -110:
            case -4:
                if (player.songInfo != null) {
                    player.notifyPlayerEvent(2, 5, playError);
                }
                break;
            // -1004 is reported as -10040 when the song's path is a cache path and as -10041
            // otherwise.
            case -1004:
                if (player.songInfo != null) {
                    if (SongCache.isCachePath(player.songInfo.getPath())) {
                        player.notifyPlayerEvent(2, 5, -10040);
                    } else {
                        player.notifyPlayerEvent(2, 5, -10041);
                    }
                }
                break;
        }

        switch (operation) {
            case 90:
                PlayerLog.error("APlayer", "EXCEPTION_IN_SETDATASOURCE");
                if (player.songInfo != null) {
                    player.notifyPlayerEvent(3, 0, 0);
                }
                break;
            case 91:
                PlayerLog.error("APlayer", "EXCEPTION_IN_PREPARE");
                if (player.songInfo != null) {
                    player.notifyPlayerEvent(3, 0, 0);
                }
                break;
            case 92:
                PlayerLog.error("APlayer", "EXCEPTION_IN_START");
                if (player.songInfo != null) {
                    // Not reported for extra 67 once an online player has already played
                    if (playError != 67 || player.getCurrentPosition() <= 0 || !(player.selfRef instanceof OnlinePlayer)) {
                        player.notifyPlayerEvent(3, 0, 0);
                    }
                }
                break;
            case -19:
                PlayerLog.error("APlayer", "MEDIA_ERROR_DECODED_ERROR");
                if (player.songInfo != null) {
                    player.notifyPlayerEvent(2, 5, -19);
                }
                break;
            case -38:
                PlayerLog.error("APlayer", "MEDIA_ERROR_ILLEGAL_STATE");
                if (player.songInfo != null) {
                    player.notifyPlayerEvent(2, 5, -38);
                }
                break;
            default:
                if (player.songInfo != null) {
                    // Extras already covered by the first switch are skipped here so they are not
                    // reported twice. -1001 is skipped too, though the first switch does not
                    // handle it, so in this branch it raises nothing and only configureEngine may
                    // act on it.
                    switch (playError) {
                        case -1004:
                        case -1001:
                        case -1007:
                        case -110:
                        case -1010:
                        case -4:
                        case Integer.MIN_VALUE:
                            break;
                        default:
                            player.notifyPlayerEvent(
                                    player.isExtendedEngine() ? 3 : 2, 7, 0);
                    }
                }
                break;
        }
        player.configureEngine(mp, operation, playError);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion is ignored while sourceType is 3.
        if (player.sourceType != 3) {
            player.engine.setState(7);
            player.attachEngine(mp);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        player.setEngineParam(mp, percent);
    }
}
