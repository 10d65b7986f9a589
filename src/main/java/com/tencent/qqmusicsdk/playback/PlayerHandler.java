/*
 * Runs MusicPlayer's cache refreshes on the Looper of the thread that created it, since the
 * no-argument Handler constructor binds there; PlaybackEventListener posts the codes.
 */
package com.tencent.qqmusicsdk.playback;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {

    final MusicPlayer player;

    PlayerHandler(MusicPlayer player) {
        super();
        this.player = player;
    }

    // 100: play state, 101: play song, 102: playlist, 103: play mode
    @Override
    public void handleMessage(Message msg) {
        // Each case refreshes the cache before notifying, so a listener that calls MusicPlayer
        // getters sees the new values; unknown codes are ignored.
        switch (msg.what) {
            case 100:
                player.updatePlayState();
                for (MusicPlayerListener musicPlayerListener : player.musicPlayerListeners) {
                    musicPlayerListener.onPlayStateChanged();
                }
                break;

            case 101:
                player.updatePlaySong();
                for (MusicPlayerListener musicPlayerListener : player.musicPlayerListeners) {
                    musicPlayerListener.onPlaySongChanged();
                }

                break;

            case 102:
                player.updatePlaylist();
                for (MusicPlayerListener musicPlayerListener : player.musicPlayerListeners) {
                    musicPlayerListener.onPlaylistChanged();
                }
                break;

            case 103:
                player.updatePlayMode();
                for (MusicPlayerListener musicPlayerListener : player.musicPlayerListeners) {
                    musicPlayerListener.onPlayModeChanged();
                }
                break;
        }
    }
}
