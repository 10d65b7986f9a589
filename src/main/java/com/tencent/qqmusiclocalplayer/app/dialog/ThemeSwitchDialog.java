package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.b.ad;

import com.afollestad.materialdialogs.m;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * Offers to leave night theme and open the color settings. Cancel forwards to a().
 */
public class ThemeSwitchDialog extends ad {
	
	public ThemeSwitchDialog() {
		super();
	}

    public static ThemeSwitchDialog newInstance () {
    	ThemeSwitchDialog dialog = new ThemeSwitchDialog();
    	return dialog;
    }
    
	@Override
	public Dialog c(Bundle savedInstanceState) {
		String title = k().getString(R.string.dialog_goto_theme_title);
		String confirm = k().getString(R.string.dialog_goto_theme_confirm);
		String cancel = k().getString(R.string.dialog_goto_theme_cancel);
		return new m(j())
			.a(title)
			.c(confirm)
			.a(new ThemeSwitchConfirmListener(this))
			.d(cancel)
			.b(new ThemeSwitchCancelListener(this))
			.b();
	}

}
