/*
 * Posted by ClearCacheTask on the UI thread to show the recent-play message while the task calls
 * saveToPlaylist on a folder.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 设置清理最近播放缓存的进度条
 */
class ShowRecentPlayCacheProgress implements Runnable {
    final ClearCacheTask task;

    ShowRecentPlayCacheProgress(ClearCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.parent.dialog.progressDialog
                .setContent(R.string.progress_clear_recent_play_cache_content);
    }
}
