/*
 * When a local media scan ends, marks CustomScanFragment for a refresh and queries its folders at
 * once; scan begin and progress callbacks do nothing.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;

class ScanListener implements LocalFileCacheManager.ScannerListener {
    final CustomScanFragment fragment;

    ScanListener(CustomScanFragment customdirfragment) {
        fragment = customdirfragment;
    }

    @Override
    public void onScanBegin(boolean flag) {
    }

    @Override
    public void onScanning(String name, int songnum) {
    }

    @Override
    public void onScanEnd(boolean flag) {
        // Also set so that onResume queries again if the fragment was paused during the scan.
        fragment.needsRefresh = true;
        fragment.startScan();
    }
}
