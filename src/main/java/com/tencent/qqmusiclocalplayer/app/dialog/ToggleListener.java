/*
 * Saves each checked-state change of a compound button into the AppSettings singleton, true when
 * checked.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.widget.CompoundButton;

import com.tencent.qqmusiclocalplayer.settings.AppSettings;

final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCheckedChanged(CompoundButton buttonView, 
			boolean isChecked) {

        AppSettings.getInstance().setNoMoreMeizuMediastoreProblemDialog(isChecked);
	}

}
