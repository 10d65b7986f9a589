/*
 * Posted by ClearCacheTask on the UI thread to switch the progress text to the lyric-cache
 * message, the last stage before dismissal.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 设置清理歌词缓存的进度条
 */
class ShowLyricCacheProgress implements Runnable {
    final ClearCacheTask task;

    ShowLyricCacheProgress(ClearCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.parent.dialog.progressDialog
                .setContent(R.string.progress_clear_lyric_cache_content);
    }
}
