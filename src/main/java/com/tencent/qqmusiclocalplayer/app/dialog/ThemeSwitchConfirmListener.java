package com.tencent.qqmusiclocalplayer.app.dialog;

import android.content.Intent;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;
import com.tencent.qqmusiclocalplayer.app.activity.SettingDetailActivity;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.rzdtqqmusiclocalplayer.R;

class ThemeSwitchConfirmListener implements v {

	final ThemeSwitchDialog dialog;
	
	ThemeSwitchConfirmListener(ThemeSwitchDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void a(h dialog, c which) {
		
		// Night theme is switched off before the settings screen opens. Both the light and dark
		// theme keys are passed to i.a.
		AppSettings.getInstance().setNightTheme(false);
		com.afollestad.appthemeengine.i.a(this.dialog.j(), "light_theme");
		com.afollestad.appthemeengine.i.a(this.dialog.j(), "dark_theme");

		Intent i = new Intent(this.dialog.j(), SettingDetailActivity.class);
		// Setting id 3 is paired with the color title string.
		i.putExtra("EXTRA_SETTING_ID", 3);
		i.putExtra("EXTRA_SETTING_TITLE", this.dialog.k().getString(R.string.setting_color_title));
		this.dialog.j().startActivity(i);
		
	}

}
