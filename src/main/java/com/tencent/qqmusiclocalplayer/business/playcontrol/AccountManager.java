package com.tencent.qqmusiclocalplayer.business.playcontrol;

import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

/**
 * The session's user and device info (one ShareInfo) and the play state it reports to the
 * network service.
 */
public class AccountManager {
    private static ShareInfo shareInfo;
    private static int loginState = 0;

    public static synchronized ShareInfo getInstance() {
        if (shareInfo == null) {
            shareInfo = new ShareInfo();
        }
        return shareInfo;
    }

    public static ShareInfo getPlayInfo() {
        return getInstance();
    }

    public static void setLoginState(int state) {
        loginState = state;
    }

    public static void setPlayMode(int mode) {
        PlayerHelper.getInstance().setPlayMode(mode);
    }

    public static boolean isPlaying() {
        return PlayerHelper.getInstance().isPlaying();
    }
}
