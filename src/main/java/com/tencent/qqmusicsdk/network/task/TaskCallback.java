package com.tencent.qqmusicsdk.network.task;

/**
 * Listener for one transfer, identified by its target url. It also takes part in HttpRequest
 * equality and hashing.
 */
public interface TaskCallback {

    /**
     * Task start.
     * 
     * @param url target url.
     */
    void onStart(String url);

    /**
     * Task progress.
     * 
     * @param url target url.
     * @param length transferred bytes.
     * @param totalLength target total length.
     */
    void onProgress(String url, long length, long totalLength);

    /**
     * Task success
     * 
     * @param url target url
     * @param taskInfo information of this task.
     */
    void onSuccess(String url, TaskInfo taskInfo);

    /**
     * Task failure
     * 
     * @param url target url
     * @param taskInfo information of this task.
     */
    void onFailure(String url, TaskInfo taskInfo);
}
