/*
 * Positive-button handler for DownloadConfirmDialog that forwards to the dialog's listener.
 * Because that dialog is built with autoDismiss(false), a click leaves it open.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DownloadConfirmListener implements MaterialDialog.SingleButtonCallback {

	final DownloadConfirmDialog dialog;
	
	DownloadConfirmListener(DownloadConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		// listener must be set through setListener first, or this call throws
		// NullPointerException.
		this.dialog.listener.onConfirm();
	}

}
