package com.tencent.qqmusicsdk.network.task;

/**
 * An interface for used to listen on the transfer progress.
 */
public interface ProgressListener {
    /**
     * @param url target url.
     * @param transfered transfered bytes.
     * @param total target total length.
     */
    void onProgress(String url, long transfered, long total);
}
