/*
 * Reacts to the end of a local scan by marking the scan settings fragment for reload and querying
 * its folders again. Scan-begin and progress events are ignored.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;

class ScanEndListener implements LocalFileCacheManager.ScannerListener {
    final ScanSettingFragment owner;

    ScanEndListener(ScanSettingFragment scanSettingFragment) {
        owner = scanSettingFragment;
    }

    @Override
    public void onScanBegin(boolean scanAll) {
    }

    @Override
    public void onScanning(String path, int num) {
    }

    @Override
    public void onScanEnd(boolean refresh) {
        // The flag makes onResume run one more query, which covers a scan that ends while the
        // fragment is not resumed.
        owner.needsReload = true;
        owner.loadFolders();
    }
}
