/*
 * Receives the image URL found by the network lookup for an ImageLoadTask, records it in
 * ImageUrlCacheManager under the task's key, and loads it into the view.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import android.text.TextUtils;

import com.tencent.encoding.LogUtil;
import com.tencent.encoding.NetworkUtil;

class UrlLoadCallback implements AlbumUrlCallback {
    final ImageLoadTask owner;

    UrlLoadCallback(ImageLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onUrlReady(String url) {
        if (owner.type == 2) {
            LogUtil.i("QtImageLoader", owner.cacheKey + " singer url : " + url + "    "
                + owner.songInfo);
        } else {
            LogUtil.i("QtImageLoader", owner.cacheKey + " album url : " + url + "    "
                + owner.songInfo);
        }

        // An empty answer while offline is not cached, so a later request looks it up again, and
        // the empty load shows the error image.
        if (TextUtils.isEmpty(url) && !NetworkUtil.isNetworkAvailable()) {//没有url也没有网络
            owner.loadUrl("");
        } else {
            // Caching happens before the validity check, so the URL helps later requests even when
            // this view has moved on; while online, an empty URL is cached too.
            ImageUrlCacheManager.getInstance().putUrl(owner.cacheKey, url);
            //加载图片
            if (!owner.isValid()) {
                return;
            }
            owner.loadUrl(url);
        }
    }
}
