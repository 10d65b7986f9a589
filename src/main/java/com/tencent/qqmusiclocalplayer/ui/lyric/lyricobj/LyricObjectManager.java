package com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

/**
 * Hands out the LyricObject of a song, from LyricCache when caching is on, with the listener
 * registered on it.
 */
public class LyricObjectManager {
    public static LyricObject obtain(SongInfo song, LyricObjectListener listener, boolean cacheEnabled) {
        LyricObject object = new LyricObject(song);
        if (cacheEnabled) {
            synchronized (LyricCache.class) {
                LyricObject cached = LyricCache.objects.get(object.cacheKey);
                if (cached != null) {
                    object = cached;
                } else {
                    LyricCache.objects.put(object.cacheKey, object);
                }
            }
        }
        object.addListener(listener);
        return object;
    }
}
