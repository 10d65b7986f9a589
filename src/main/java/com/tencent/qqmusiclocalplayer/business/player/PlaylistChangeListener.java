/*
 * Single-method callback that PlaylistChangeNotifier invokes on each SDK state change.
 */
package com.tencent.qqmusiclocalplayer.business.player;

public interface PlaylistChangeListener {
    void onChanged();
}
