package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.b.ad;

import com.afollestad.materialdialogs.m;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * Exit confirmation. Confirm calls MusicApplication.exitApp, and cancel forwards to a(). It takes
 * no arguments.
 */
public class ExitAppDialog extends ad {

	public ExitAppDialog() {
		super();
	}

    public static ExitAppDialog newInstance () {
    	ExitAppDialog dialog = new ExitAppDialog();
    	return dialog;
    }
    
	@Override
	public Dialog c(Bundle savedInstanceState) {
		String title = k().getString(R.string.dialog_exit_app_title);
		String confirm = k().getString(R.string.dialog_exit_app_confirm);
		String cancel = k().getString(R.string.dialog_exit_app_cancel);
		return new m(j())
			.a(title)
			.c(confirm)
			.a(new ExitAppConfirmListener(this))
			.d(cancel)
			.b(new ExitAppCancelListener(this))
			.b();
	}

}
