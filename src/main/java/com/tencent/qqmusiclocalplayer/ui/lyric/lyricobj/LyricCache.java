package com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj;

import java.util.HashMap;

/**
 * The LyricObjects loaded so far, by cache key, so one song's lyric is looked up once.
 */
public class LyricCache {
    static final HashMap<String, LyricObject> objects = new HashMap<String, LyricObject>();

    public static synchronized void clear() {
        objects.clear();
    }
}
