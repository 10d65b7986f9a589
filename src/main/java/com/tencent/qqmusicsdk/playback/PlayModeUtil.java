/*
 * Classifies play list ids into default, local, online, radio, DJ and podcast groups by fixed id
 * sets. Each no-argument check first refreshes the shared static playMode from the service's
 * getPlaylistId when connected, then tests it with its int overload. When the service is
 * disconnected or throws RemoteException, the last cached id is used. The sets overlap, so one id
 * can match several checks. setPlayMode keeps its own history in lastMode and does not touch
 * playMode.
 */
package com.tencent.qqmusicsdk.playback;

import android.os.RemoteException;

import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

public class PlayModeUtil {
    /**
     * Last id read from the service; it starts at 0, so before any successful read isDefaultMode()
     * is true and every other no-argument check is false.
     */
    private static int playMode = 0;
    /**
     * Id passed to the previous setPlayMode call; it is -1 before the first call, which is none of
     * 1 to 4.
     */
    private static int lastMode = -1;

    public static boolean isDefaultMode() {
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                playMode = QQMusicServiceBindHelper.service.getPlaylistId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isDefaultMode(playMode);
    }

    public static boolean isDefaultMode(int pid) {
        return (pid == 0) || (pid == 601);
    }

    public static boolean isLocalMode() {
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                playMode = QQMusicServiceBindHelper.service.getPlaylistId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isLocalMode(playMode);
    }

    public static boolean isLocalMode(int pid) {
        return (pid == 4)
                || (pid == 1)
                || (pid == 2)
                || (pid == 3)
                || (pid == 61)
                || (pid == 1001);
    }

    public static boolean isOnlineMode() {
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                playMode = QQMusicServiceBindHelper.service.getPlaylistId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isOnlineMode(playMode);
    }

    public static boolean isOnlineMode(int pid) {
        return (pid == 6) || (pid == 601) || (pid == 7);
    }

    public static boolean isRadioMode() {
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                playMode = QQMusicServiceBindHelper.service.getPlaylistId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isRadioMode(playMode);
    }

    public static boolean isRadioMode(int pid) {
        return (pid == 5) || (pid == 501);
    }

    public static boolean isDjMode() {
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                playMode = QQMusicServiceBindHelper.service.getPlaylistId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isDjMode(playMode);
    }

    public static boolean isDjMode(int pid) {
        return pid == 101;
    }

    public static boolean isPodcastMode() {
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                playMode = QQMusicServiceBindHelper.service.getPlaylistId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isPodcastMode(playMode);
    }

    /**
     * Ids 4, 501 and 601 also match isLocalMode, isRadioMode and both isDefaultMode and
     * isOnlineMode respectively.
     */
    public static boolean isPodcastMode(int pid) {
        return (pid == 4) || (pid == 501) ||
                (pid == 601);
    }

    /**
     * 播放状态，-1代表异常
     * @return -1播放异常
     */
    public static int getPlayState() {
        // Stays -1 when the service is not connected or a remote call throws.
        int state = -1;
        try {
            if (QQMusicServiceBindHelper.isConnected()) {
                // isLocalMode and isRadioMode each fetch the play list id again, so this can make
                // up to three remote calls, and the branch follows the latest id.
                if (isLocalMode()) {
                    state = QQMusicServiceBindHelper.service.getQueueSize();
                } else if (isRadioMode()) {
                    state = QQMusicServiceBindHelper.service.getCurrentIndex();
                } else {
                    state = QQMusicServiceBindHelper.service.getPlayState();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return state;
    }

    /**
     * Stores the given play list id as the last one.
     *
     * @param playlistid
     * @return true if the id is a default mode, or if both it and the previous id are 1, 2, 3 or 4
     */
    public static boolean setPlayMode(int playlistid) {
        boolean isSet = true;
        try {
            // Example: with lastMode -1, setPlayMode(2) returns false, and a following
            // setPlayMode(3) returns true; setPlayMode(601) returns true at any time. lastMode is
            // updated whatever the result.
            if (!isDefaultMode(playlistid)
                    && (playlistid != 4 && playlistid != 1 && playlistid != 3 && playlistid != 2
                    || lastMode != 4 && lastMode != 1 && lastMode != 3 && lastMode != 2)) {
                isSet = false;
            }
            lastMode = playlistid;
        } catch (Exception e) {
            e.printStackTrace();
            isSet = false;
        }

        return isSet;
    }
}
