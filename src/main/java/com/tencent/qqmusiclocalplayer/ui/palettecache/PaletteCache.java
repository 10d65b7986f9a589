/*
 * Process-wide singleton, created lazily with double-checked locking, that keeps up to 1000
 * palette colors by string key in an LruMap. The same lock guards creation and every read or write
 * of the map.
 */
package com.tencent.qqmusiclocalplayer.ui.palettecache;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.util.LruMap;

public class PaletteCache {


    private static PaletteCache instance;
    private static Object lock = new Object();

    private LruMap<String, SimplePaletteColor> memory;

    private PaletteCache() {
        memory = new LruMap<>();
        memory.setMaxSize(1000);
    }

    public static PaletteCache getInstance() {

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PaletteCache();
                }
            }
        }
        return instance;
    }

    public SimplePaletteColor getPalette(String key) {
        SimplePaletteColor color;
        synchronized (lock) {
            color = memory.get(key);
        }
        // Only cache hits are logged; misses return null silently.
        if (color != null) {
            LogUtil.debug("PaletteLoader","Read from memory : " + color.toString());
        }
        return color;
    }

    public void putPalette(String key, SimplePaletteColor color) {
        synchronized (lock) {
            memory.put(key, color);
        }
    }
}
