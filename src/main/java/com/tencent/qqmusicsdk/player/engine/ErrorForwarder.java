/*
 * Relays SDMediaPlayer errors, with both codes unchanged, to the owning SoftMediaPlayer's current
 * listener, then always returns false to the decoder.
 */
package com.tencent.qqmusicsdk.player.engine;

import com.tencent.mediaplayer.SDMediaPlayer;

class ErrorForwarder implements SDMediaPlayer.OnErrorListener {
    final SoftMediaPlayer owner;

    ErrorForwarder(SoftMediaPlayer host) {
        this.owner = host;
    }

    @Override
    public boolean onError(SDMediaPlayer player, int errorType, int extra) {
        this.owner.listener.onError(this.owner.self, errorType, extra);
        return false;
    }
}
