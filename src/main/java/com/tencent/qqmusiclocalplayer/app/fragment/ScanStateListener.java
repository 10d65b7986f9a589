/*
 * Callbacks for the full scan started from the scan button. onScanBegin posts 0 to show the
 * scanning layout, the first onScanning posts 1 to start polling, and onScanEnd posts 2 to show
 * the finished layout. All three go through the fragment's uiHandler, so view changes happen on
 * that handler's thread.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager.ScannerListener;

class ScanStateListener implements ScannerListener {

	private final ScanClickListener parent;

	ScanStateListener(ScanClickListener parent) {
		this.parent = parent;
	}

	public void onScanBegin(boolean fullScan) {
		LogUtil.info("MediaScannerFragment", "StartScan");
		parent.fragment.uiHandler.sendEmptyMessage(0);
	}

	public void onScanning(String dir, int count) {
        LogUtil.info("MediaScannerFragment", dir);
        if (!parent.fragment.scanMessageSent) {
			parent.fragment.scanMessageSent = true;
			parent.fragment.uiHandler.sendEmptyMessage(1);
		}

	}

	public void onScanEnd(boolean fullScan) {
		LogUtil.info("MediaScannerFragment", "EndScan");
		parent.fragment.uiHandler.sendEmptyMessage(2);
	}
}
