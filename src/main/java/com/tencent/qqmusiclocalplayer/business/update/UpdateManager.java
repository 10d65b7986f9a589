/*
 * Process-wide holder, created on the first getInstance call, for the update check and the current
 * download. checkForUpdate sends the request. UpdateCheckCallback then fills downloadUrl,
 * description, updateType and versionName and notifies the listeners list. startPendingDownload
 * hands the checked URL to the current UpdateDownloader.
 */
package com.tencent.qqmusiclocalplayer.business.update;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.request.RequestFactory;
import com.tencent.qqmusiclocalplayer.network.request.UpdateRequest;

import java.util.ArrayList;

/*
 * 升级管理器
 */
public class UpdateManager {

    // singleton
    private static UpdateManager instance;

    public static Context appContext = null;
    private UpdateDownloader currentDownload;

    // logTag
    public static String logTag = "UpdateManager";

    /**
     * Stays empty until a successful check, which keeps startPendingDownload from starting
     * anything.
     */
    String downloadUrl = "";
    String description = "";
    boolean grayRelease = false;
    int updateType = 0;
    String versionName = "0";

    // listeners
    ArrayList<UpdateResultListener> listeners = new ArrayList<UpdateResultListener>();

    private NetworkCallback checkCallback = new UpdateCheckCallback(this);

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void checkForUpdate() {
        UpdateRequest request = RequestFactory.createGeneralRequest();
        NetworkManager.getInstance().execute(request, checkCallback);
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void addListener(UpdateResultListener listener) {
        // Adding a listener twice keeps one entry, so it is notified once per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UpdateResultListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public String getDescription() {
        return description;
    }

    static public String formatVersionCode(int versionCode) {
        String versionName = "";
        // There are two layouts. Codes of seven or more digits read as two-digit fields, so
        // 1020304 gives 1.2.3.4. Smaller codes use one-digit fields and then three, so 123456
        // gives 1.2.3.456.
        if (versionCode >= 1000000) {
            versionName = (versionCode / 1000000) + "."
                    + (versionCode % 1000000 / 10000) + "."
                    + (versionCode % 10000 / 100) + "."
                    + (versionCode % 100);
        } else {
            versionName = (versionCode / 100000) + "."
                    + (versionCode % 100000 / 10000) + "."
                    + (versionCode % 10000 / 1000) + "."
                    + (versionCode % 1000);
        }
        return versionName;
    }

    public void setCurrentDownload(UpdateDownloader value) {
        // 如果之前有下载没取消,那么删除之前的下载
        if (currentDownload != null) {
            // Only a previous download in state 10 is cancelled; one that is new or ended is
            // simply replaced.
            if (currentDownload.getState() == 10) {
                currentDownload.cancelDownload();
            }
        }
        currentDownload = value;
    }

    public void startPendingDownload() {
        // Starts only a download not already in state 10, and only once a check has supplied a
        // URL.
        if (currentDownload != null && currentDownload.getState() != 10 && !(downloadUrl.equals(""))) {
            currentDownload.startDownload(downloadUrl);
        }
    }

    public void installCurrentDownload() {
        if (currentDownload != null) {
            currentDownload.openInstaller();
        }
    }

}
