package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * ClearPlayQueueDialog中取消按钮的点击事件
 */
class ClearPlayQueueCancelCallback implements MaterialDialog.SingleButtonCallback {
    final ClearPlayQueueDialog dialog;

    ClearPlayQueueCancelCallback(ClearPlayQueueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Only the cancel path calls dismiss() on the dialog; confirm does not.
        this.dialog.dismiss();
    }
}
