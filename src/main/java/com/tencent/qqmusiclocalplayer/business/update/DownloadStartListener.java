/*
 * Handles the buttons of the DownloadConfirmDialog shown for update result 2. Confirm behaves as
 * in DownloadActionListener: only in STATE_READY does it create and start a new UpdateDownloader
 * through UpdateManager and set the controller to STATE_IDLE. Otherwise it toasts that a download
 * is already running. Cancel takes no action.
 */
package com.tencent.qqmusiclocalplayer.business.update;

import android.widget.Toast;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.app.dialog.DownloadListener;
import com.tencent.rzdtqqmusiclocalplayer.R;

class DownloadStartListener implements DownloadListener {
    final UpdateController controller;

    DownloadStartListener(UpdateController updateController) {
        this.controller = updateController;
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

    }
}
