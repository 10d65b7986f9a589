/*
 * Receives the service's player events and routes them to MusicPlayer. Errors and the other codes
 * from onPlayPositionChanged and onPlayError go straight to the listener lists on the calling
 * thread. The four play callbacks only post message codes to player.handler, so the cache refresh
 * and listener calls run on the handler's thread.
 */
package com.tencent.qqmusicsdk.playback;

import android.os.Message;

import com.tencent.qqmusicsdk.player.playlist.PlayEventListenerStub;

class PlaybackEventListener extends PlayEventListenerStub {

    final MusicPlayer player ;

    PlaybackEventListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlayPositionChanged(int errorType, int errorCode, int error) {
        // errorType 2 or 3 goes to error listeners with error turned into text, so (3, 5, 7) gives
        // onPlayError(3, 5, "7"); 10 and 13 go to MusicPlayerListeners, and other types are
        // dropped.
        switch (errorType) {
            case 2:
            case 3:
                for (PlayErrorListener errorListener : player.errorListeners) {
                    errorListener.onPlayError(errorType, errorCode, String.valueOf(error));
                }
                break;

            case 10:
                for (MusicPlayerListener musicPlayerListener : player.musicPlayerListeners) {
                    musicPlayerListener.onNetworkNeedPause();
                }
                break;
            case 13:
                for (MusicPlayerListener musicPlayerListener : player.musicPlayerListeners) {
                    musicPlayerListener.onStreamBufferEnd();
                }
                break;


            default:
                break;
        }

    }

    @Override
    public void onPlayError(int playerType, int errorCode, String errorStr) {
        for (PlayErrorListener errorListener : player.errorListeners) {
            errorListener.onPlayError(playerType, errorCode, errorStr);
        }
    }

    // Message codes are handled by PlayerHandler
    @Override
    public void onPlayBegin() {
        Message msg = player.handler.obtainMessage(100);
        player.handler.sendMessage(msg);
    }

    @Override
    public void onPlayPaused() {
        Message msg = player.handler.obtainMessage(102);
        player.handler.sendMessage(msg);
    }

    @Override
    public void onPlayResumed() {
        Message msg = player.handler.obtainMessage(101);
        player.handler.sendMessage(msg);
    }

    @Override
    public void onPlayStopped() {
        Message msg = player.handler.obtainMessage(103);
        player.handler.sendMessage(msg);

    }
}
