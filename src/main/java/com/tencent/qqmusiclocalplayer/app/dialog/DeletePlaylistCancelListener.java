/*
 * Negative-button handler for DeletePlaylistDialog that ignores the MaterialDialog and
 * DialogAction it receives; this.dialog is needed because the parameter shadows the field.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Cancel handler that forwards to the owning dialog's dismiss().
 */
class DeletePlaylistCancelListener implements MaterialDialog.SingleButtonCallback {

	final DeletePlaylistDialog dialog;
	
	DeletePlaylistCancelListener(DeletePlaylistDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		this.dialog.dismiss();
	}

}
