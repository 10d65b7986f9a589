/*
 * Holds one play's title, its player getBitrate value and the OnlinePlayer completion flag for the
 * manager's history.
 */
package com.tencent.qqmusicsdk.player.online;

class PlayRecord {
    int mode;
    String title;
    boolean flagged;

    final AudioPlayerManager owner;

    PlayRecord(AudioPlayerManager owner) {
        this.owner = owner;
        this.flagged = false;
    }
}
