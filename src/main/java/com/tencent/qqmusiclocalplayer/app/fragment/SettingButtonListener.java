/*
 * Setting button handler that constructs ClickStatistics with id 30424, then asks the host's
 * PageSwitcher for page 1.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class SettingButtonListener implements View.OnClickListener {

	private final MediaScannerFragment fragment;

	SettingButtonListener(MediaScannerFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(View v) {
		new ClickStatistics(30424);
		fragment.callback.switchPage(1);
	}
}
