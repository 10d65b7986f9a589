/*
 * Static helpers that start, stop or bind NetworkService from any context. Each returns false only
 * for a null context and true otherwise.
 */
package com.tencent.qqmusiclocalplayer.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * NetworkService 的启动、停止和绑定帮助类
 */
public class NetworkServiceHelper {

    public static boolean startNetworkService(Context context) {
        if (null == context) {
            return false;
        }
        context.startService(new Intent(context, NetworkService.class));
        return true;
    }

    public static boolean stopNetworkService(Context context) {
        if (null == context) {
            return false;
        }
        context.stopService(new Intent(context, NetworkService.class));
        return true;
    }

    public static boolean bindNetworkService(Context context, ServiceConnection conn) {
        if (null == context) {
            return false;
        }
        // BIND_AUTO_CREATE creates the service if needed. The result of bindService is dropped, so
        // true means the call was made, not that binding succeeded.
        context.bindService(new Intent(context, NetworkService.class), conn, Context.BIND_AUTO_CREATE);
        return true;
    }

}
