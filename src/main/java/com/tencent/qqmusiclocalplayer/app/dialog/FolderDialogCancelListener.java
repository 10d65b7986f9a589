package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Cancel handler for a DeleteFolderDialogFragment. It forwards to the fragment's dismiss() whichever
 * button fired.
 */
class FolderDialogCancelListener implements MaterialDialog.SingleButtonCallback {

	final DeleteFolderDialogFragment owner;
	
	FolderDialogCancelListener(DeleteFolderDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		owner.dismiss();
	}

}
