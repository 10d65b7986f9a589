/*
 * Relays SDMediaPlayer completion to the listener the owning SoftMediaPlayer holds at that moment,
 * reporting the owner's self reference as the player.
 */
package com.tencent.qqmusicsdk.player.engine;

import com.tencent.mediaplayer.SDMediaPlayer;

class CompletionForwarder implements SDMediaPlayer.OnCompletionListener {
    final SoftMediaPlayer owner;

    CompletionForwarder(SoftMediaPlayer host) {
        this.owner = host;
    }

    @Override
    public void onCompletion(SDMediaPlayer player) {
        this.owner.listener.onCompletion(this.owner.self);
    }
}
