package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class ConfirmNegativeCallback implements v {
    final ConfirmDialog dialog;

    ConfirmNegativeCallback(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

	@Override
    public void a(h dialog, c which) {
		// a() runs before the listener; a null listener throws only after that.
		this.dialog.a();
		this.dialog.listener.onCancel();
	}
}
