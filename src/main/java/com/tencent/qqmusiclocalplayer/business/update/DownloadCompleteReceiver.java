package com.tencent.qqmusiclocalplayer.business.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by UpdateController for DownloadManager's download-complete broadcast: the finished
 * package goes to the installer.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
    final UpdateController controller;

    DownloadCompleteReceiver(UpdateController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateManager.getInstance().installCurrentDownload();
    }
}
