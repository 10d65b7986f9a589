/*
 * Builds the player engine; each call returns a new AudioPlayerManager bound to the given context
 * and callback.
 */
package com.tencent.qqmusicsdk.player.playlist;

import android.content.Context;

import com.tencent.qqmusicsdk.player.PlayerCallback;
import com.tencent.qqmusicsdk.player.online.AudioPlayerManager;
import com.tencent.qqmusicsdk.player.online.PlayerEngine;

public class PlayerFactory {
    public static PlayerEngine createPlayer(Context cx, PlayerCallback cb) {
        return new AudioPlayerManager(cx, cb);
    }
}
