/*
 * Clears Glide's in-memory image cache. ClearCacheTask posts it to the UI thread because Glide
 * requires clearMemory to run on the main thread.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.bumptech.glide.Glide;
import com.tencent.qqmusiclocalplayer.MusicApplication;

/**
 * ClearCacheTask中在UI线程执行的清理图片缓存操作
 */
class ClearImageCacheRunnable implements Runnable {
    final ClearCacheTask task;

    ClearImageCacheRunnable(ClearCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Glide.get(MusicApplication.getAppContext()).clearMemory();
    }
}
