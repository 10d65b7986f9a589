package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Cancel handler that forwards to the owning dialog's a().
 */
class DeleteSongFromFolderCancelListener implements v {

	final DeleteSongFromFolderDialog dialog;
	
	DeleteSongFromFolderCancelListener(DeleteSongFromFolderDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void a(h dialog, c which) {
		this.dialog.a();
	}

}
