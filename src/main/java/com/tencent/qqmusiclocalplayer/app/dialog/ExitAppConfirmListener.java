/*
 * Positive-button handler for ExitAppDialog whose onClick makes the single call
 * MusicApplication.exitApp and leaves any shutdown work to that method.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.MusicApplication;

class ExitAppConfirmListener implements MaterialDialog.SingleButtonCallback {

	final ExitAppDialog dialog;
	
	ExitAppConfirmListener(ExitAppDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		MusicApplication.exitApp();
	}

}
