/*
 * Turns scanner events into Runnables that it hands to fragment.runOnUi. Scan begin posts
 * ShowDialogTask, which shows the dialog. Scan end posts DismissDelayTask, which later dismisses
 * the dialog and shows a toast. Progress updates are ignored, and neither event reads its boolean
 * flag.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;

/**
 * 扫描逻辑回调
 */
class ScanDialogListener implements LocalFileCacheManager.ScannerListener {
    final FolderListFragment fragment;
    final MaterialDialog dialog;

    ScanDialogListener(final FolderListFragment host, final MaterialDialog dialog){
        fragment = host;
        this.dialog = dialog;
    }

    @Override
    public void onScanBegin(boolean b) {
        fragment.runOnUi(new ShowDialogTask(this));
    }

    @Override
    public void onScanning(String s, int i) {
    }

    @Override
    public void onScanEnd(boolean b) {
        fragment.runOnUi(new DismissDelayTask(this));
    }
}
