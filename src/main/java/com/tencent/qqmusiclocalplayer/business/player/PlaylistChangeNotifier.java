package com.tencent.qqmusiclocalplayer.business.player;

import com.tencent.qqmusicsdk.playback.StateChangeListener;

/**
 * Forwards each SDK state change to every registered playlist listener, in iteration order.
 */
class PlaylistChangeNotifier implements StateChangeListener {
    PlayerHelper helper;

    PlaylistChangeNotifier(PlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onStateChanged() {
        for (PlaylistChangeListener callback : helper.callbacks) {
            callback.onChanged();
        }
    }
}
