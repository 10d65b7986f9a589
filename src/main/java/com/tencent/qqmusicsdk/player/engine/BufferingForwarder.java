/*
 * Relays SDMediaPlayer buffering updates to the listener the owning SoftMediaPlayer holds at that
 * moment, passing its self reference and the ratio unchanged.
 */
package com.tencent.qqmusicsdk.player.engine;

import com.tencent.mediaplayer.SDMediaPlayer;

class BufferingForwarder implements SDMediaPlayer.OnBufferingUpdateListener {
    final SoftMediaPlayer owner;

    BufferingForwarder(SoftMediaPlayer host) {
        this.owner = host;
    }

    @Override
    public void onBufferingUpdate(SDMediaPlayer player, int ratio) {
        this.owner.listener.onBufferingUpdate(this.owner.self, ratio);
    }
}
