/*
 * Handles the clear-cache confirm button. It records a click, shows an indeterminate progress
 * dialog stored on the owning fragment, and hands the clearing itself to ClearCacheTask on the
 * shared TaskExecutor.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * ClearCacheDialog中确定按钮的点击事件回调
 */
class ClearCacheConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final ClearCacheDialog dialog;

    ClearCacheConfirmCallback(ClearCacheDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        new ClickStatistics(30018);
        // progress(true, 0) makes the bar indeterminate. The field must be set before the task
        // starts, because the task's UI-thread runnables read progressDialog from the fragment to
        // change its text and dismiss it.
        this.dialog.progressDialog = new MaterialDialog.Builder(this.dialog
                .getActivity())
                .content(this.dialog
                        .getActivity().getResources()
                        .getString(R.string.setting_clearcache_title))
                .contentGravity(GravityEnum.CENTER)
                .progress(true, 0).build();
        this.dialog.progressDialog.show();
        TaskExecutor.getInstance().execute(new ClearCacheTask(this));
    }
}
