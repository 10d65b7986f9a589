/*
 * Negative-button handler for ExitAppDialog that disregards its MaterialDialog and DialogAction
 * arguments; this.dialog is required because the parameter shadows the field of the same name.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Cancel handler that forwards to the owning dialog's dismiss().
 */
class ExitAppCancelListener implements MaterialDialog.SingleButtonCallback {

	final ExitAppDialog dialog;
	
	ExitAppCancelListener(ExitAppDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		this.dialog.dismiss();
	}

}
