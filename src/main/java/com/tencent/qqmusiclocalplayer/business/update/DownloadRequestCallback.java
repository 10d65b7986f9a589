/*
 * Turns request-callback events into UpdateDownloader state. While data arrives it records byte
 * counts and sets state 10. Once the request ends it sets state 40 and reports success or failure.
 */
package com.tencent.qqmusiclocalplayer.business.update;

import android.os.Bundle;

import com.tencent.qqmusiclocalplayer.network.callback.SimpleRequestCallback;

/*
 * 下载回调的包装类
 */
class DownloadRequestCallback extends SimpleRequestCallback {
    final UpdateDownloader downloader;

    DownloadRequestCallback(UpdateDownloader updateDownloader) {
        downloader = updateDownloader;
    }

    @Override
    public void onStatusChanged(int status) {
        switch (status) {
            default:
                return;
        }
    }

    @Override
    public boolean onProgressUpdate(Bundle header, long downloadedBytes, long totalBytes) {
        // 进度更新
        downloader.updateDownloadedBytes(downloadedBytes);
        // 总进度更新
        if (downloader.updateTotalBytes(totalBytes)) {
        }
        // State 10 is what UpdateManager treats as a running download, both to cancel it on
        // replacement and to refuse a second start.
        downloader.state = 10;
        return true;
    }

    @Override
    public boolean onData(Bundle header, byte[] buffer) {
        return true;
    }

    @Override
    public void onSuccess(int resultCode, int serviceCode, int folderId, Bundle header) {
        // Only result code 0 counts as success; any other code leaves state and listeners
        // untouched.
        if (resultCode == 0) {
            downloader.state = 40;
            downloader.onDownloadFinished(downloader.fileName, true);
            downloader.onPrepareInstall();
            downloader.openInstaller();
        }
    }

    @Override
    public void onError(int errorCode, int networkError, int currentSize, final Bundle header) {


        // On error the polling thread is stopped, the listener hears onFailure, and state 40 marks
        // the download as ended, the same value success uses.
        downloader.progressThread.stop();
        downloader.onPrepareInstall();
        downloader.reportFailure();
        downloader.state = 40;

    }
}
