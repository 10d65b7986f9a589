/*
 * Queries CustomScanFragment's folders again through startScan whenever a FolderListener change is
 * reported.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;

class RefreshListener implements FolderListener {
    final CustomScanFragment fragment;

    RefreshListener(CustomScanFragment customdirfragment) {
        fragment = customdirfragment;
    }

    @Override
    public void onChanged() {
        fragment.startScan();
    }
}
