/*
 * Receives start, progress, success and failure events from UpdateDownloader's static listener.
 */
package com.tencent.qqmusiclocalplayer.business.update;

public interface DownloadListener {
    void onStart();
    void onProgress(int progress, String text);
    void onSuccess();
    void onFailure();
}
