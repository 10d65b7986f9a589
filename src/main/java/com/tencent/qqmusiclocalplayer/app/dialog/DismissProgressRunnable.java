/*
 * Posted by ClearCacheTask after its last stage to dismiss the fragment's progress dialog on the
 * UI thread.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

/**
 * 清除缓存任务完成后关闭进度弹窗
 */
class DismissProgressRunnable implements Runnable {
    final ClearCacheTask task;

    DismissProgressRunnable(ClearCacheTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.parent.dialog.progressDialog.dismiss();
    }
}
