package com.tencent.qqmusiclocalplayer.business.album;

/**
 * Receives the image URL that AlbumImageLoader resolved; empty when none was found.
 */
public interface AlbumUrlCallback {
    void onUrlReady(String url);
}
