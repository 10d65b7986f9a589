/*
 * Static entry point that binds the app to the player service. bind stores the context,
 * initialises MusicPlayer and hands the context to the bind helper. It then starts a delayed bind
 * whose callback is wrapped by ServiceConnectionWrapper. unbind releases the player, unbinds with
 * the stored context and clears that context and the logger, so it must follow bind.
 */
package com.tencent.qqmusicsdk.playback;

import android.content.Context;
import android.content.ServiceConnection;

import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

public class PlayerManager {
    private static Context appContext;
    private static Logger logger;

    public static void setServiceName(String serviceName) {
        QQMusicServiceBindHelper.setRestartServiceName(serviceName);
    }

    public static void bind(Context context, ServiceConnection onConnected) {
        appContext = context;
        MusicPlayer.init(appContext);
        QQMusicServiceBindHelper.setContext(appContext);
        bindService(new ServiceConnectionWrapper(onConnected));
    }

    public static void unbind() {
        MusicPlayer.release();
        QQMusicServiceBindHelper.unbindFromService(appContext);
        logger = null;
        appContext = null;
    }

    private static void bindService(ServiceConnection onConnected) {
        QQMusicServiceBindHelper.bindToServiceDelayed(appContext, onConnected);
    }

    public static MusicPlayer getCore() {
        return MusicPlayer.getInstance();
    }

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static Logger getLogger() {
        // A logger set before unbind is dropped there, so later calls fall back to a new
        // LogcatLogger.
        if (logger == null) {
            logger = new LogcatLogger();
        }
        return logger;
    }
}
