/*
 * Android service that owns the network layer and hands out the binder through which clients call
 * it. Creating it sets up NetworkManager with the shared task executor. Starting it makes sure the
 * player helper exists. Removing the app's task starts the app's exit path. Every bind returns the
 * same binder.
 */
package com.tencent.qqmusiclocalplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;

/**
 * 后台网络服务类，提供给各个View与后台网络访问交互。
 */
public class NetworkService extends Service {

    private static final String TAG = "NetworkService";
    private int bindCount = 0;
    /**
     * Created once per service instance, so all bound clients share it.
     */
    private NetworkServiceStub binder = new LocalNetworkService(this);

    @Override
    public void onCreate() {
        LogUtil.info(TAG, "NetworkService onCreate");
        // onCreate always runs before onBind, so the network layer is set up before any client
        // gets the binder.
        NetworkManager.init();
        NetworkManager.setExecutor(TaskExecutor.getInstance().getExecutor());
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j) {
        LogUtil.info(TAG, "NetworkService onStartCommand");
        try {
            // Called only so that the player helper gets created. A failure is logged and the
            // start still goes ahead.
            PlayerHelper.getInstance();
        } catch (Exception ex) {
            LogUtil.error(TAG, "onStartCommand" + ex.getMessage());
        }
        return super.onStartCommand(intent, i, j);
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "NetworkService onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.info(TAG, "NetworkService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.info(TAG, "NetworkService onRebind");
        super.onRebind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.info(TAG, "NetworkService onBind");
        return binder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtil.info(TAG, "NetworkService onTaskRemoved");
        super.onTaskRemoved(rootIntent);
        // Runs when the user removes the app's task, so closing the app from recents also triggers
        // its exit.
        MusicApplication.exitApp();
    }
}
