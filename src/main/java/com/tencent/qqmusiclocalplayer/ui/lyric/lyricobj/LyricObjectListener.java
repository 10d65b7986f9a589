package com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj;

/**
 * Told when a LyricObject's load state changes.
 */
public interface LyricObjectListener {
    void onLyricStateChanged();
}
