package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.f;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.m;
import com.afollestad.materialdialogs.v;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * ClearCacheDialog中确定按钮的点击事件回调
 */
class ClearCacheConfirmCallback implements v {
    final ClearCacheDialog dialog;

    ClearCacheConfirmCallback(ClearCacheDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(h dialog, c which) {
        new ClickStatistics(30018);
        // Stored on the dialog because the task's UI runnables update and close it. It must exist
        // before the task starts.
        this.dialog.progressDialog = new m(this.dialog
                .j())
                .b(this.dialog
                        .j().getResources()
                        .getString(R.string.setting_clearcache_title))
                .a(f.CENTER)
                .a(true, 0).b();
        this.dialog.progressDialog.show();
        // The clearing work runs through TaskExecutor, not inside this click handler.
        TaskExecutor.getInstance().execute(new ClearCacheTask(this));
    }
}
