/*
 * Drives the main activity's scan UI. Message 1 polls every 100 ms to show progress; when the scan
 * ends it hides the panel and toasts the song total. Message 0 polls every second until the scan
 * ends, then calls afterScanFinished. Message 2 refreshes folders.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;

class MainActivityHandler extends Handler {

	final MainActivity activity;

	MainActivityHandler(MainActivity owner) {
		activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (LocalMediaScanManager.getInstance().getScanning()) {
				// Remembers that a scan was seen, so the toast below shows once per scan, not on
				// every idle poll.
				activity.wasScanning = true;
				if (activity.scanProgressView.getVisibility() != View.VISIBLE)
					activity.scanProgressView.setVisibility(View.VISIBLE);
				// Reposting only while scanning ends the loop on the first poll that finds the
				// scan done.
				activity.mainHandler.sendEmptyMessageDelayed(1, 100);
				// The scanned count is shown followed by a percent sign.
				activity.scanPercentText.setText("已扫描" + LocalMediaScanManager.getInstance().getScannedCount() + "%");
				activity.scanPathText.setText(LocalMediaScanManager.getInstance().getCurrentPath());
			} else {
				if (activity.scanProgressView.getVisibility() == View.VISIBLE)
					activity.scanProgressView.setVisibility(View.GONE);
				if (activity.wasScanning) {
					activity.wasScanning = false;
					// The total comes from LocalFileCacheManager.
					ToastUtil.show(activity, 0, "共扫描到" + LocalFileCacheManager.getInstance(activity).getTotalInsertedSongs()
							+ "首歌曲");
				}
			}
			break;
		case 0:
			if (LocalMediaScanManager.getInstance().getScanning()) {
				activity.mainHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				activity.afterScanFinished();
			}
			break;
		case 2:
			activity.refreshFolders();
			break;
		default:
			break;
		}
	}

}
