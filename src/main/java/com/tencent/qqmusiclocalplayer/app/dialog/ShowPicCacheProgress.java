/*
 * Posted by ClearCacheTask before its first stage to set the progress dialog's text to the
 * image-cache message on the UI thread.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 显示图片缓存的进度条
 */
class ShowPicCacheProgress implements Runnable {
    final ClearCacheTask task;

    ShowPicCacheProgress(ClearCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.parent.dialog.progressDialog
                .setContent(R.string.progress_clear_pic_cache_content);
    }
}
