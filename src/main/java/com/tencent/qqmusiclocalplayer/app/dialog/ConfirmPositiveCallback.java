package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmPositiveCallback implements MaterialDialog.SingleButtonCallback {
    final ConfirmDialog dialog;

    ConfirmPositiveCallback(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

	@Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
		// Only notifies the listener. Unlike the cancel path, dismiss() is not called here.
		this.dialog.listener.onConfirm();
	}
}
