/*
 * Relays SDMediaPlayer seek completion to the owning SoftMediaPlayer's current listener, reporting
 * the owner's self reference as the player.
 */
package com.tencent.qqmusicsdk.player.engine;

import com.tencent.mediaplayer.SDMediaPlayer;

class SeekCompleteForwarder implements SDMediaPlayer.OnSeekCompleteListener {
    final SoftMediaPlayer owner;

    SeekCompleteForwarder(SoftMediaPlayer host) {
        this.owner = host;
    }

    @Override
    public void onSeekComplete(SDMediaPlayer player) {
        this.owner.listener.onSeekComplete(this.owner.self);
    }
}
