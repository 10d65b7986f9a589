/*
 * Forwards each SDK state change to every PlaylistChangeListener in helper.callbacks, in iteration
 * order, by calling onChanged.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import com.tencent.qqmusicsdk.playback.PlayStateListener;

class PlaylistChangeNotifier implements PlayStateListener {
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
