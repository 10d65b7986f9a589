/*
 * Ties helper setup to the player service connection. On connect it registers the progress and
 * error listeners, refreshes the song list and attaches the state listener. It then tells each
 * PlayStateListener about status 200, then 202. On disconnect it only detaches the state listener.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.encoding.LogUtil;

class PlayerServiceConnection implements ServiceConnection {
    PlayerHelper helper;

    PlayerServiceConnection(PlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder service) {
        LogUtil.debug("MusicPlayerHelper", "onServiceConnected");

        helper.registerProgressListener();
        helper.registerErrorListener();
        helper.refreshSongList();

        helper.addSdkListener(helper.stateListener);
        helper.player.registerStateListener(true);

        // An exception from any listener is printed, and the remaining listeners are not notified.
        try {
            for (PlayStateListener listener : helper.listeners) {
                listener.onStatusChanged(200);
                listener.onStatusChanged(202);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        LogUtil.debug("MusicPlayerHelper", "onServiceDisconnected");
        helper.removeSdkListener(helper.stateListener);
    }
}
