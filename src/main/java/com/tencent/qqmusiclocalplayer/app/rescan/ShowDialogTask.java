/*
 * Runnable posted through the fragment when a scan begins; running it shows the listener's scan
 * dialog.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

/**
 * 显示对话框
 */
class ShowDialogTask implements Runnable{
    final ScanDialogListener listener;

    ShowDialogTask(ScanDialogListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.show();
    }
}
