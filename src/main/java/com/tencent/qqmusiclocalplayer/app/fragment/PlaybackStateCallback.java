/*
 * Callback pair reporting changes to a playing flag and a selected flag.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

public interface PlaybackStateCallback {
    void onPlayingChanged(boolean playing);

    void onSelectedChanged(boolean selected);
}
