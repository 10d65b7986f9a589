package com.tencent.qqmusiclocalplayer.app.dialog;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;
import com.tencent.qqmusiclocalplayer.MusicApplication;

/**
 * Confirm handler; exits the whole app through MusicApplication.
 */
class ExitAppConfirmListener implements v {

	final ExitAppDialog dialog;
	
	ExitAppConfirmListener(ExitAppDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void a(h dialog, c which) {
		MusicApplication.exitApp();
	}

}
