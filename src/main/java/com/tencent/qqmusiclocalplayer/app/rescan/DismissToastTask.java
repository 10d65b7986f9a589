package com.tencent.qqmusiclocalplayer.app.rescan;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 显示扫描完成
 */
class DismissToastTask implements Runnable{
    final DismissDelayTask delayTask;

    DismissToastTask(DismissDelayTask delayTask){
        this.delayTask = delayTask;
    }

    @Override
    public void run() {
        // The dialog is dismissed first, then the success toast is shown in the dialog's context:
        // the main screen may have rebuilt the folder list, detaching the fragment, meanwhile.
        delayTask.listener.dialog.dismiss();
        ToastUtil.show(delayTask.listener.dialog.getContext(), 0, R.string.toast_success_rescan);
    }
}
