package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Cancel handler for a DeleteFolderDialogFragment. It forwards to the fragment's a() whichever
 * button fired.
 */
class FolderDialogCancelListener implements v {

	final DeleteFolderDialogFragment owner;
	
	FolderDialogCancelListener(DeleteFolderDialogFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void a(h dialog, c which) {
		owner.a();
	}

}
