/*
 * Downloads an update APK through the system DownloadManager into a public Downloads subfolder and
 * tracks byte progress. It opens the package installer only when the file's signing certificates
 * equal the installed app's. Construction resets progress and starts a DownloadProgressThread,
 * which polls getProgress and getProgressText under progressLock. DownloadRequestCallback feeds
 * byte counts and sets state (0 new, 10 running, 40 ended), which UpdateManager reads through
 * getState. startDownload must run before enqueueDownload or cancelDownload has a request, manager
 * and id to use. All progress and outcome events go to the one static listener shared by every
 * instance.
 */
package com.tencent.qqmusiclocalplayer.business.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.tencent.storage.PathUtils;
import com.tencent.storage.StoragePathManager;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.network.callback.RequestCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateDownloader {
    static DownloadListener listener;

    String fileName;

    private String downloadUrl;
    private final Context context;
    private DownloadManager.Request request;
    private String downloadDir;
    private String progressText;
    private String progressTextSnapshot;
    private int cachedPercent;
    int state = 0;

    DownloadManager downloadManager;

    private int percentSnapshot = -1;
    int lastNotifiedPercent = 0;
    private long totalBytes = 0;
    private long downloadedBytes = 0;
    final Object progressLock = new Object();
    Long downloadId;

    private final Object queueLock = new Object();

    Thread progressThread = new DownloadProgressThread(this);

    private RequestCallback requestCallback = new DownloadRequestCallback(this);

    public UpdateDownloader(Context context) {
        this.context = context;
        resetAndStart();
    }

    private void resetAndStart() {
        totalBytes = 0;
        downloadedBytes = 0;
        percentSnapshot = -1;
        cachedPercent = -1;
        progressText = null;
        progressTextSnapshot = null;
        state = 0;

        downloadDir = StoragePathManager.getPathByType(16);
        LogUtil.debug("UpgradeManager", "mFileDir = " + downloadDir);
        // Each instance starts its own polling thread here. A Thread can be started only once, so
        // this step must stay constructor-only.
        progressThread.start();
    }

    public void startDownload(String url) {
        // Files left in downloadDir are removed before each new download.
        deleteFilesIn(downloadDir);

        fileName = fileNameFromUrl(url);
        downloadUrl = url;

        // 确保文件夹存在
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/qqmusiclocalplayer/upgrade");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        request = new DownloadManager.Request(Uri.parse("http://" + downloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("下载");
        request.setDescription("轻听正在下载");
        request.setAllowedOverRoaming(false);
        //获取下载管理器
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // openInstaller looks for the file in the public Download directory with the same relative
        // path and fileName (Android 10 and later take only a standard public directory here).
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "qqmusiclocalplayer/upgrade/" + fileName);//把更新包放到这个公共目录中

        //将下载请求放入队列
        enqueueDownload();
    }

    public static String fileNameFromUrl(String url) {
        String name = PathUtils.getFileName(url);
        if (name == null) {
            name = "qqmusictv_android.apk";
        } else {
            // Only a name ending in the exact, case-sensitive ".apk" is kept. app.apk stays, while
            // app.zip, APP.APK, a two-character name such as ab (extIndex -2) or a null name all
            // become the default qqmusictv_android.apk.
            int extIndex = name.length() - 4;
            if (extIndex >= 0) {
                String ext = name.substring(extIndex, name.length());
                if (!ext.equals(".apk")) {
                    name = "qqmusictv_android.apk";
                }
            } else {
                name = "qqmusictv_android.apk";
            }
        }

        return name;
    }

    public void enqueueDownload() {
        totalBytes = 0;
        downloadedBytes = 0;
        percentSnapshot = -1;
        cachedPercent = -1;
        progressText = null;
        progressTextSnapshot = null;

        synchronized (queueLock) {
            // A null, empty or slash-ending URL enqueues nothing and fires no onStart; the
            // progress fields above are still reset.
            if (downloadUrl != null && downloadUrl.length() != 0 && !downloadUrl.endsWith("/")) {
                try {
                    // If enqueue throws, downloadId keeps its old value and onStart does not fire.
                    downloadId = downloadManager.enqueue(request);//将下载任务放入下载队列，开始下载
                    LogUtil.warn("UpgradeManager", "devuser notification");
                    onDownloadStarted();
                } catch (Exception e) {
                    LogUtil.warn("UpgradeManager", "devuser doDownLoad() RemoteException");
                }
            }
        }
    }

    public int getState() {
        return state;
    }

    public void notifyProgress() {
        notifyProgressWaiters();
    }

    /**
     * Wakes every thread blocked in wait on progressLock, taking the lock first as notifyAll
     * requires.
     */
    public void notifyProgressWaiters() {
        synchronized (progressLock) {
            progressLock.notifyAll();
        }
    }

    public void openInstaller() {
        // Three outcomes: a missing file is only logged, a signature mismatch reports failure, and
        // a match launches the installer.
        File updatePkgFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/qqmusiclocalplayer/upgrade", fileName);
        if (!updatePkgFile.exists()) {
            LogUtil.warn("UpgradeManager", "FILENAME:" + fileName);
        } else if (!hasMatchingSignature(updatePkgFile)) {
            LogUtil.warn("UpgradeManager", "signature mismatch:" + updatePkgFile.getAbsolutePath());
            reportFailure();
        } else {
            LogUtil.warn("UpgradeManager", "FILENAME:" + updatePkgFile.getAbsolutePath());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + updatePkgFile.toString()), "application/vnd.android.package-archive");
            // NEW_TASK is needed because context may be a non-Activity context, from which
            // startActivity requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            onPrepareInstall();
            context.startActivity(intent);
        }
    }

    private boolean hasMatchingSignature(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Any missing or empty signature data, or any exception, counts as a mismatch.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo == null || installedInfo.signatures == null) {
                return false;
            }
            // Comparing as sets ignores order and duplicates, so [A,B] and [B,A] match while [A]
            // and [A,B] do not.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            LogUtil.warn("UpgradeManager", "signature check failed");
            return false;
        }
    }

    void updateDownloadedBytes(long downloadedBytes) {
        // Only a changed count notifies waiters and clears the cached percent and text, so the
        // next read recomputes them.
        if (downloadedBytes != this.downloadedBytes) {
            this.downloadedBytes = downloadedBytes;
            notifyProgress();
            cachedPercent = -1;
            progressText = null;
            progressTextSnapshot = null;
        }
    }

    /**
     * Returns true when the total changed and the cached progress was cleared.
     */
    boolean updateTotalBytes(long totalBytes) {
        boolean changed = false;
        if (totalBytes != this.totalBytes) {
            this.totalBytes = totalBytes;
            changed = true;
            cachedPercent = -1;
            progressText = null;
            progressTextSnapshot = null;
        }

        return changed;
    }

    public String getProgressText() {
        if (progressText == null) {
            // getProgress is on a 0–10000 scale, so passing 10000 as the total yields a whole
            // percent: 2500 becomes "25%". The string is cached until a byte count changes.
            progressText = ProgressFormatter.formatPercent(getProgress(), 10000);
        }
        return progressText;
    }

    public int getProgress() {
        // Progress is in hundredths of a percent. It is 0 while the total is unknown and 10000
        // once downloaded reaches or passes the total. Otherwise it is downloaded*10000/total in
        // long arithmetic; for example, 2,500,000 of 10,000,000 bytes gives 2500.
        if (cachedPercent >= 0) {
            return cachedPercent;
        } else if (totalBytes == 0) {
            return 0;
        } else if (totalBytes <= downloadedBytes) {
            return 10000;
        } else {
            int percent = (int) (downloadedBytes * 10000 / totalBytes);
            return percent;
        }
    }

    public static void deleteFilesIn(String fileDir) {
        File dir = new File(fileDir);
        // listFiles is null when the path is missing or not a directory. Only direct children are
        // deleted, and failed deletes, such as of non-empty subfolders, are ignored.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                files[i].delete();
            }
        }
    }

    public void cancelDownload() {

        try {

            // If nothing was enqueued, downloadId is null and unboxing it throws inside the try,
            // so only the log line runs before cleanup.
            downloadManager.remove(downloadId);

        } catch (Exception e) {

            LogUtil.warn("UpgradeManager", "devuser doCancel() RemoteException");
        }

        // Cleanup runs even when removal failed, telling the listener onFailure and emptying
        // downloadDir.
        cleanupAndCancel();

    }

    /**
     * success picks onSuccess or onFailure; with no listener the call only logs.
     */
    protected void onDownloadFinished(String path, boolean success) {
        LogUtil.warn("UpgradeManager", "downloadFINISH");

        if (listener != null) {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }

    }

    protected void cleanupAndCancel() {

        if (listener != null) {
            listener.onFailure();
        }

        deleteFilesIn(downloadDir);
    }

    protected void onDownloadStarted() {
        synchronized (progressLock) {
            progressLock.notifyAll();
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    protected void onPrepareInstall() {

    }

    public void reportFailure() {

        if (listener != null) {
            listener.onFailure();
        }
    }

}
