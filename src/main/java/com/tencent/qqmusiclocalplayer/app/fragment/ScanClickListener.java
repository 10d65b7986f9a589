/*
 * Main scan button handler; its action follows the fragment's scanState.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class ScanClickListener implements View.OnClickListener {

	final MediaScannerFragment fragment;

	ScanClickListener(MediaScannerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		switch (fragment.scanState) {
		// Idle: starts a full scan whose ScanStateListener drives the layout through messages 0, 1
		// and 2.
		case 0:
			new ClickStatistics(30421);
			LocalMediaScanManager.getInstance().startFullScan(
					new ScanStateListener(this));
			break;
		// Scanning: stops the scan and closes the host activity.
		case 1:
			LocalMediaScanManager.getInstance().stopScan();
			if (fragment.getActivity() != null)
				fragment.getActivity().finish();
			break;
		// Finished: acts as a back press.
		case 2:
			if (fragment.getActivity() != null)
				fragment.getActivity().onBackPressed();
			break;
		}

	}
}
