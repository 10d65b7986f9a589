/*
 * Listens for connectivity broadcasts and starts the main activity's background task whenever
 * Wi-Fi is reported connected. Any exception while querying connectivity is caught and logged, so
 * a failure never leaves onReceive.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.encoding.LogUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {

    final MainActivity activity;

    public NetworkChangeReceiver(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the Wi-Fi network is checked, so mobile data never triggers the task. On
            // devices without Wi-Fi, getNetworkInfo returns null and control lands in the catch
            // below.
            boolean isNetworkConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            if(isNetworkConnected){
                // Every broadcast that arrives while Wi-Fi is up calls this again.
                activity.runBackgroundTask();
            }
        } catch (Exception e){
            LogUtil.error(MainActivity.TAG, "onReceive Exception:" + e.getMessage());
        }
    }
}
