/*
 * Relays SDMediaPlayer's prepared event to the owning SoftMediaPlayer's current listener,
 * reporting the owner's self reference as the player.
 */
package com.tencent.qqmusicsdk.player.engine;

import com.tencent.mediaplayer.SDMediaPlayer;

class PreparedForwarder implements SDMediaPlayer.OnPreparedListener {
    final SoftMediaPlayer owner;

    PreparedForwarder(SoftMediaPlayer host) {
        this.owner = host;
    }

    @Override
    public void onPrepared(SDMediaPlayer player) {
        this.owner.listener.onPrepared(this.owner.self);
    }
}
