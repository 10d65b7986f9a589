package com.tencent.qqmusicsdk.playback;

/**
 * Client-side player events, delivered on the thread that created MusicPlayer.
 */
public interface MusicPlayerListener {
    void onPlayStateChanged();

    void onPlaySongChanged();

    void onPlaylistChanged();

    void onPlayModeChanged();

    /** A seek has completed. */
    void onNetworkNeedPause();

    /** The engine has started; its audio session is ready. */
    void onStreamBufferEnd();
}
