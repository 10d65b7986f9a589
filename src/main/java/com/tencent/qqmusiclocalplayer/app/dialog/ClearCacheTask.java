/*
 * Clears caches off the UI thread in stages: image URL and Glide disk caches, Glide memory, a
 * folder save, then lyrics. Before each stage it posts a progress-text runnable through
 * runIfAlive. That post is skipped once the activity is gone or finishing, but the clearing still
 * runs.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.bumptech.glide.Glide;
import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.album.ImageUrlCacheManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.CurrentLyricLoadManager;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * ClearCacheConfirmCallback中启动的清除缓存异步任务
 */
class ClearCacheTask implements AsyncTask2 {
    final ClearCacheConfirmCallback parent;

    ClearCacheTask(ClearCacheConfirmCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object run(TaskContext taskContext) {
        // 清理并关闭内存缓存
        parent.dialog
                .runIfAlive(new ShowPicCacheProgress(this));
        ImageUrlCacheManager.getInstance().clear();
        // Glide requires clearDiskCache to run on a background thread, so it runs here and not in
        // a posted runnable.
        Glide.get(MusicApplication.getAppContext()).clearDiskCache();
        // 清理图片缓存
        parent.dialog
                .runIfAlive(new ClearImageCacheRunnable(this));
        try {
            // The 200 ms pause keeps each progress message on screen for at least that long. An
            // interrupt only prints the trace, and the next stage still runs.
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 清理列表缓存
        parent.dialog
                .runIfAlive(new ShowRecentPlayCacheProgress(this));
        FolderManager.getFolder(268435457).saveToPlaylist();
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //清理歌词缓存
        parent.dialog
                .runIfAlive(new ShowLyricCacheProgress(this));
        CurrentLyricLoadManager.submitCacheTask();
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        parent.dialog.runIfAlive(new DismissProgressRunnable(this));
        // toast
        parent.dialog.showToast(R.string.toast_success_clear_cache);
        return null;
    }
}
