/*
 * Handles the two buttons of the generic upgrade ConfirmDialog. Confirm acts only while the
 * controller is STATE_READY: it installs a new UpdateDownloader as the manager's current download,
 * starts it and moves the controller to STATE_IDLE. Otherwise it toasts that a download is
 * running. Cancel dismisses the dialog held in controller.downloadTask.
 */
package com.tencent.qqmusiclocalplayer.business.update;

import android.widget.Toast;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.app.dialog.DownloadListener;
import com.tencent.rzdtqqmusiclocalplayer.R;

class DownloadActionListener implements DownloadListener {
    final UpdateController controller;

    DownloadActionListener(UpdateController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfirm() {
        if (controller.state == UpdateController.STATE_READY) {
            // 开始下载
            UpdateDownloader downloader = new UpdateDownloader(controller.context);
            UpdateManager.getInstance().setCurrentDownload(downloader);
            UpdateManager.getInstance().startPendingDownload();
            controller.state = UpdateController.STATE_IDLE;
        } else {
            ToastUtil.show(controller.context, Toast.LENGTH_LONG, controller.context.getResources().getString(R.string.light_update_downloading));
        }
    }

    @Override
    public void onCancel() {

        controller.downloadTask.dismiss();

    }
}
