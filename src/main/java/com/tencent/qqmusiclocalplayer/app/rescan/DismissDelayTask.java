/*
 * Runs when a scan ends and posts a DismissToastTask on the fragment's list, so the dialog is
 * dismissed and the toast shown one second later.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

/**
 * 扫描结束后延迟关闭对话框
 */
class DismissDelayTask implements Runnable {
    final ScanDialogListener listener;

    DismissDelayTask(ScanDialogListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.recyclerView.postDelayed(new DismissToastTask(this), 1000L);
    }

}
