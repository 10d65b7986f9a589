/*
 * Shows a toast for a string resource against the dialog's activity. BaseDialog.showToast posts it
 * to the UI thread after checking that the activity is alive.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.tencent.base.util.toast.ToastUtil;

class ToastRunnable implements Runnable {
    final BaseDialog dialog;
    final int messageId;

    ToastRunnable(BaseDialog dialog, int messageId) {
        this.dialog = dialog;
        this.messageId = messageId;
    }

    @Override
    public void run() {
            ToastUtil.show(dialog.activityRef.get(), 0, messageId);
    }
}
