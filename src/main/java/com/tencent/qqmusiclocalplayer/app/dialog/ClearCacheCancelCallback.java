/*
 * Handles the clear-cache dialog's negative button. It records a click statistic and then
 * dismisses the ClearCacheDialog it was built with.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

/**
 * ClearCacheDialog中取消按钮的点击事件回调
 */
class ClearCacheCancelCallback implements MaterialDialog.SingleButtonCallback{
    /**
     * The onClick parameter has the same name and shadows this field, so the fragment must be
     * reached as this.dialog.
     */
    final ClearCacheDialog dialog;

    ClearCacheCancelCallback(ClearCacheDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The click is recorded before dismiss() runs.
        new ClickStatistics(30019);
        this.dialog.dismiss();
    }
}
