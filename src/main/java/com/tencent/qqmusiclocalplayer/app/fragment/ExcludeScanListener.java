/*
 * Scanner callbacks for a scan of chosen directories, started by MediaScannerFragment.startScan.
 * onScanBegin clears the fragment's scanMessageSent flag. The first onScanning call then sets the
 * flag and posts message 1, so ScanHandler starts polling progress. onScanEnd removes every path
 * in the set handed to startScanDirs from the excluded-folders setting and saves the result; if
 * the setting returns null, nothing is written back.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager.ScannerListener;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;

import java.util.HashSet;
import java.util.Iterator;

class ExcludeScanListener implements ScannerListener {
	final HashSet hashset;
	private final MediaScannerFragment fragment;

	ExcludeScanListener(MediaScannerFragment fragment, HashSet excludePath) {
		hashset = excludePath;
		this.fragment = fragment;
	}

	public void onScanBegin(boolean fullScan) {
		LogUtil.info("MediaScannerFragment", "StartScan");

		fragment.scanMessageSent = false;
	}

	public void onScanning(String dir, int count) {
		LogUtil.info("MediaScannerFragment", dir);

		if (!fragment.scanMessageSent) {
			fragment.scanMessageSent = true;
			fragment.uiHandler.sendEmptyMessage(1);
		}

	}

	public void onScanEnd(boolean fullScan) {
		LogUtil.info("MediaScannerFragment", "EndScan");

		HashSet<String> excludePaths = (HashSet<String>) AppSettings.getInstance()
				.getScanFoldersExcluded();

		if (excludePaths != null) {
			Iterator iterator = hashset.iterator();
			while (iterator.hasNext()) {
				String path = (String) iterator.next();
				if (excludePaths.contains(path)) {
					excludePaths.remove(path);
				}
			}

			AppSettings.getInstance().setScanFoldersExcluded(excludePaths);
		}
	}
}
