package com.tencent.qqmusicsdk.player;

/**
 * Receives what the player engine reports: events (what, extra, arg), state changes and buffer
 * state changes.
 */
public interface PlayerCallback {
    void onPlayerEvent(int what, int extra, Object ex);

    void onPlayerStateChanged(int playerState);

    void onPlayerProgress(int pos);
}
