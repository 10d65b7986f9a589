package com.tencent.mediaplayer;

/**
 * Events of a BPlayer's decode thread. playerException gets a stage (91 prepare, 92 play,
 * 95 seek) and a detail code.
 */
public interface PlayerCallback {
    void playThreadStart();

    void playerPrepared();

    void playerStarted();

    void playerPaused();

    void playerSeeked();

    void playerStopped();

    void playerEnded();

    void playerException(int type, int detail);
}
