/*
 * Gson type token for LruMap<String, ImageUrlInfo>, so the cache JSON is read back with its
 * generic types.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusiclocalplayer.model.ImageUrlInfo;
import com.tencent.qqmusiclocalplayer.util.LruMap;

class ImageUrlCacheType extends TypeToken<LruMap<String, ImageUrlInfo>> {
}
