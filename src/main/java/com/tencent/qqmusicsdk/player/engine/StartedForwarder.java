/*
 * Relays SDMediaPlayer's started event to the owning SoftMediaPlayer's current listener, reporting
 * the owner's self reference as the player.
 */
package com.tencent.qqmusicsdk.player.engine;

import com.tencent.mediaplayer.SDMediaPlayer;

class StartedForwarder implements SDMediaPlayer.OnStartedListener {
    final SoftMediaPlayer owner;

    StartedForwarder(SoftMediaPlayer host) {
        this.owner = host;
    }

    @Override
    public void onStarted(SDMediaPlayer player) {
        this.owner.listener.onStarted(this.owner.self);
    }
}
