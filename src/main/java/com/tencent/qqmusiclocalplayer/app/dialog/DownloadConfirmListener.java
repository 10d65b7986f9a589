package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * setListener must be called before the click, because listener is dereferenced without a check.
 */
class DownloadConfirmListener implements v {

	final DownloadConfirmDialog dialog;
	
	DownloadConfirmListener(DownloadConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void a(h dialog, c which) {
		this.dialog.listener.onConfirm();
	}

}
