/*
 * On confirm, turns the night-theme setting off, marks both theme-engine keys changed for the
 * hosting activity, and opens SettingDetailActivity with the setting_color_title string as its
 * title extra.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.app.activity.SettingDetailActivity;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.rzdtqqmusiclocalplayer.R;

class ThemeSwitchConfirmListener implements MaterialDialog.SingleButtonCallback {

	final ThemeSwitchDialog dialog;
	
	ThemeSwitchConfirmListener(ThemeSwitchDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		
		// Night theme is switched off before the settings screen opens. Both the light and dark
		// theme keys are passed to Config.markChanged.
		AppSettings.getInstance().setNightTheme(false);
		com.afollestad.appthemeengine.Config.markChanged(this.dialog.getActivity(), "light_theme");
		com.afollestad.appthemeengine.Config.markChanged(this.dialog.getActivity(), "dark_theme");

		// The id and title travel as Intent extras. The title is resolved through the fragment's
		// resources, so the fragment must still be attached to an activity.
		Intent i = new Intent(this.dialog.getActivity(), SettingDetailActivity.class);
		i.putExtra("EXTRA_SETTING_ID", 3);
		i.putExtra("EXTRA_SETTING_TITLE", this.dialog.getResources().getString(R.string.setting_color_title));
		this.dialog.getActivity().startActivity(i);
		
	}

}
