/*
 * Handler that updates MediaScannerFragment from messages 0, 1 and 2. Message 1 is a polling loop:
 * while the manager reports a scan, it writes the progress and path and reposts itself every 50
 * ms.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Handler;
import android.os.Message;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;

class ScanHandler extends Handler {
	private final MediaScannerFragment fragment;

	ScanHandler(MediaScannerFragment fragment) {
		this.fragment =  fragment;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// After detach every message is dropped, which also ends the polling loop because nothing
		// is reposted.
		if (fragment.getActivity() == null)
			return;

		switch (msg.what) {
		case 0:
			fragment.showScanningState();
			break;
		case 1:
			LogUtil.info("MediaScannerFragment", "SCAN_ING");
			boolean scanning = LocalMediaScanManager.getInstance()
					.getScanning();

			if (scanning) {
				if (!fragment.scanning) {
					fragment.wasScanning = true;
					fragment.showScanningState();
				}

				fragment.progressText.setText(LocalMediaScanManager.getInstance()
						.getScannedCount() + "%");
				fragment.pathText.setText(LocalMediaScanManager.getInstance()
						.getCurrentPath());
				// keep polling while the scan runs
				fragment.uiHandler.sendEmptyMessageDelayed(1, 50);
			} else {
				// A poll that switched the layout itself must also end it, so pending polls are
				// removed and message 2 shows the finished state. Otherwise polling just stops.
				if (fragment.wasScanning) {
					fragment.wasScanning = false;
					fragment.uiHandler.removeMessages(1);
					fragment.uiHandler.sendEmptyMessage(2);
				}
			}

			break;
		case 2:
			fragment.showScanFinished();
			break;
		}

	}
}
