/*
 * Receives buffering percent, player events and download state from a player.
 */
package com.tencent.qqmusicsdk.player.online;

interface PlayerCallback {
    void onPercentChanged(int percent);

    void onPlayerEvent(int what, int operation, int extra);

    void onDownloadState(int download);
}
