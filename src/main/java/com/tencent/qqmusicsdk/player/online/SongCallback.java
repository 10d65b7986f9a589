/*
 * Receives an integer event code with its song and returns a boolean.
 */
package com.tencent.qqmusicsdk.player.online;

import com.tencent.qqmusicsdk.playback.SongInfo;

public interface SongCallback {
   boolean onSongEvent(int event, SongInfo song);
}
