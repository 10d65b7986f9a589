/*
 * Background service that watches screen-on, screen-off and user-present broadcasts through
 * ScreenStateReceiver, which launches LockScreenActivity when shouldLock allows it. onStart
 * registers that receiver once and lazily gets a KeyguardManager and a keyguard lock; onDestroy
 * unregisters the receiver. lockIntent, activityLaunched and keyguardManager are shared with the
 * receiver, which reads and writes them.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;

public class LockScreenService extends Service {
    private static final String TAG = "LockScreen#LockScreenService";
    /**
     * Built by ScreenStateReceiver on the first screen-off that locks, then reused for later ones.
     */
    Intent lockIntent = null;
    /**
     * Set after the lock activity starts on screen-off and cleared on the next screen-on.
     */
    boolean activityLaunched;
    KeyguardManager keyguardManager;
    KeyguardManager.KeyguardLock keyguardLock;
    private IntentFilter screenFilter;
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.debug(TAG, "onStart()");
        registerComponents();
        // Only the first onStart obtains these; later starts keep the same objects.
        if (keyguardManager == null && keyguardLock == null) {
            keyguardManager = (KeyguardManager) this
                    .getSystemService(KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("QQMusicLock");
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(TAG, "onDestroy()");
        unregisterComponents();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.debug(TAG, "onBind()");
        return null;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return null;
    }

    public void registerComponents() {
        LogUtil.debug(TAG, "registerComponent()");
        // screenFilter doubles as the registered flag, so repeated onStart calls register only
        // once and unregisterComponents knows whether there is anything to undo.
        if (screenFilter == null) {
            screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(screenReceiver, screenFilter);
        }
    }

    public void unregisterComponents() {
        LogUtil.debug(TAG, "unregisterComponent()");
        if (screenFilter != null) {
            unregisterReceiver(screenReceiver);
            screenFilter = null;
        }
    }

    final boolean shouldLock() {
        // Any exception while reading player state or settings leaves the result false, so the
        // lock screen is not shown.
        boolean result = false;
        try {
            // 当前选中的是音乐且本地模式则显示锁屏歌词
            result = (PlayerHelper.getInstance().getCurrentSong() != null) && PlayModeUtil.isLocalMode() && AppSettings.getInstance().isOpenLockLyric();
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        }
        return result;
    }
}
