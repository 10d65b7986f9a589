/*
 * Runs the activity's delayed steps by message code, with the activity passed in alongside each
 * message.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.os.Message;

import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.app.handler.WeakContextHandler;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.player.PlayerNotificationUtils;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

class PlayerHandler extends WeakContextHandler<BasePlayerActivity> {

    public PlayerHandler(BasePlayerActivity activity) {
        super(activity);
    }

    @Override
    protected void onMessage(BasePlayerActivity activity, Message msg) {
        // Code 0 comes from handleThirdPartyIntent after one second, 1 from playSharedSong after
        // 500 ms, and 2 from onCoverUpdated after 500 ms.
        switch (msg.what) {
            case 0:
                activity.playSharedSong();
                break;
            case 1:
                activity.expandPanelIfRequested();
                break;
            case 2:
                try {
                    // Builds the notification from the current song, which may be null, using the
                    // application context. Any failure is printed.
                    SongInfo songInfo = PlayerHelper.getInstance().getCurrentSong();
                    PlayerHelper.getInstance().showNotification(
                            PlayerNotificationUtils.getNotification(MusicApplication.getAppContext(), songInfo, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
