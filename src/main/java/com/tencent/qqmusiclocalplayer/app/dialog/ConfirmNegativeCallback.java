package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmNegativeCallback implements MaterialDialog.SingleButtonCallback {
    final ConfirmDialog dialog;

    ConfirmNegativeCallback(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

	@Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
		// dismiss() runs before the listener; a null listener throws only after that.
		this.dialog.dismiss();
		this.dialog.listener.onCancel();
	}
}
