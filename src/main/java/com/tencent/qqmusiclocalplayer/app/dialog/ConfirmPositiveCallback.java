package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class ConfirmPositiveCallback implements v {
    final ConfirmDialog dialog;

    ConfirmPositiveCallback(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

	@Override
    public void a(h dialog, c which) {
		// Only notifies the listener. Unlike the cancel path, a() is not called here.
		this.dialog.listener.onConfirm();
	}
}
