/*
 * Polls an UpdateDownloader once a second and forwards progress changes to the downloader's static
 * listener. The AppState.isStopped flag is checked before every poll, and the loop ends once it is
 * true.
 */
package com.tencent.qqmusiclocalplayer.business.update;

import com.tencent.music.common.AppState;
import com.tencent.encoding.LogUtil;

class DownloadProgressThread extends Thread {
    final UpdateDownloader downloader;

    DownloadProgressThread(UpdateDownloader updateDownloader) {
        downloader = updateDownloader;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // 终止自己
                if (AppState.isStopped) {
                    break;
                }
                // 更新进度
                synchronized (downloader.progressLock) {
                    // Exceptions from the progress read or from the listener are logged inside the
                    // lock, so one failed poll does not end the loop.
                    try {
                        // The value is on getProgress's 0–10000 scale, so the listener gets
                        // hundredths of a percent plus the matching text. Because
                        // lastNotifiedPercent starts at 0, nothing is sent until progress moves
                        // off 0.
                        int percent = downloader.getProgress();
                        String text = downloader.getProgressText();

                        if (downloader.lastNotifiedPercent != percent) {
                            downloader.lastNotifiedPercent = percent;

                            if (UpdateDownloader.listener != null) {
                                UpdateDownloader.listener.onProgress(percent, text);
                            }
                        }

                    } catch (Exception e) {
                        LogUtil.error("UpgradeManager", e);
                    }
                }

                // 等待
                try {
                    sleep(1 * 1000);
                } catch (Exception e) {
                    LogUtil.error("UpgradeManager", e);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
