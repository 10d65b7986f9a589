/*
 * Process-wide cache that maps album and singer keys to image URLs, held in an LruMap and stored
 * as JSON in AppSettings. The instance reads the stored JSON when it is created. putUrl marks the
 * cache as changed, and save() writes it back only after such a change. Every access to the map
 * runs under the shared static lock.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.ImageUrlInfo;
import com.tencent.qqmusiclocalplayer.util.LruMap;

public class ImageUrlCacheManager {

    private static ImageUrlCacheManager instance;

    /**
     * The same lock guards creation of the instance and every read and write of the map.
     */
    private static Object lock = new Object();
    private LruMap<String, ImageUrlInfo> urlCache;
    /**
     * Set by putUrl and reset by every save, whether or not anything was written.
     */
    private boolean hasUpdate = false;

    public static ImageUrlCacheManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ImageUrlCacheManager();
                }
            }
        }
        return instance;
    }

    private ImageUrlCacheManager() {
        init();
    }

    private void init() {
        load();
    }

    public void load() {
        synchronized (lock) {
            String serializedCache = AppSettings.getInstance().getImageUrlsCache();
            if (!TextUtils.isEmpty(serializedCache)) {
                // Uses the same Gson setting as save, so JSON written by save reads back with the
                // same shape.
                urlCache = new GsonBuilder().enableComplexMapKeySerialization()
                        .create()
                        .fromJson(serializedCache, new ImageUrlCacheType().getType());
            }
            // When nothing is stored, as after clear, or parsing yields null, a fresh map capped
            // at 1000 entries is used.
            if (urlCache == null) {
                urlCache = new LruMap<>();
                urlCache.setMaxSize(1000);
            }
        }
    }

    public void save() {
        synchronized (lock) {
            LogUtil.i("ImageUrlCacheManager", "hasUpdate : " + hasUpdate);

            // Nothing is written when there are no changes or the map is empty.
            if (hasUpdate && urlCache != null && urlCache.size() > 0) {
                String serializedCache = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(urlCache);
                AppSettings.getInstance().setImageUrlsCache(serializedCache);
            }

            hasUpdate = false;
        }
    }

    public String getUrl(String key) {
        synchronized (lock) {
            ImageUrlInfo info = urlCache.get(key);
            if (info != null) {
                return info.getUrl();
            }
            return null;
        }
    }

    public ImageUrlInfo getUrlInfo(String key) {
        synchronized (lock) {
            return urlCache.get(key);
        }
    }

    public void putUrl(String key, String url) {
        synchronized (lock) {
            // Any url, null or empty included, is stored and replaces an earlier entry for the
            // key.
            hasUpdate = true;
            ImageUrlInfo info = new ImageUrlInfo();
            info.setUrl(url);
            urlCache.put(key, info);
        }
    }

    public void clear() {
        synchronized (lock) {
            urlCache.clear();
            // The empty string makes the next load start from a fresh map.
            AppSettings.getInstance().setImageUrlsCache("");
        }
    }

    public static String albumKey(long id) {
        // For example, id 42 gives "album-42"; the singer prefix differs, so an album and a singer
        // with the same id get different keys.
        return "album-" + id;
    }

    public static String singerKey(long id) {
        return "singer-" + id;
    }

}
