/*
 * Custom-scan button handler that constructs ClickStatistics with id 30422, then asks the host's
 * PageSwitcher for page 0; callback is set only once the fragment is attached.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class ScanButtonListener implements View.OnClickListener{

	final private MediaScannerFragment fragment;

	ScanButtonListener(MediaScannerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
        new ClickStatistics(30422);
		fragment.callback.switchPage(0);
	}
}
