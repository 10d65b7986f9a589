/*
 * Full-screen music lock screen drawn over the keyguard; ScreenStateReceiver starts it with a
 * "screenOff" extra. onCreate sets up the window and layout, gives the swipe mask view its move
 * view and handler, and creates and registers a LockScreenMusicView. It then registers the exit,
 * user-present and bluetooth receivers, hides the system bars and starts fingerprint listening
 * when available. onPause and onResume pause and resume the controller's lyric. onDestroy undoes
 * each registration and cancels fingerprint listening.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.Manifest;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseThemedActivity;
import com.tencent.qqmusiclocalplayer.business.bluetooth.BluetoothStateMonitor;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class LockScreenActivity extends BaseThemedActivity {
    private static final String TAG = "LockScreen#LockScreenActivity";
    private IntentFilter userPresentFilter;
    private LockScreenMaskView maskView;
    /**
     * Created in onCreate; onPause and onResume use it without a null check, so they rely on
     * onCreate having run.
     */
    public LockScreenMusicView controller;
    private AnimationDrawable lockAnimation = null;
    /**
     * Read from the launch intent's "screenOff" extra, defaulting to true when absent; onResume
     * clears it after its first use and onDestroy clears it too.
     */
    private boolean screenOff = false;
    Context activityContext;

     /**
      * Built with this activity and handed to the mask view through setMainHandler.
      */
     private final Handler handler = new UnlockHandler(this);

    /**
     * 监听App退出
     */
    private BroadcastReceiver exitReceiver = new ExitReceiver(this);

    private BroadcastReceiver userPresentReceiver = new UserPresentReceiver(this);

    /**
     * fingerprint方法
     */
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    private CancellationSignal cancellationSignal;

    Object lock = new Object();

    BluetoothStateMonitor bluetoothMonitor;
    /**
     * 系统蓝牙广播监听
     */
    BroadcastReceiver bluetoothReceiver = new BluetoothReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "created");
        activityContext = this;
        super.onCreate(savedInstanceState);
        getWindow().addFlags(0x00400000);
        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // see LockScreenMaskView
        setContentView(R.layout.lockscreen_new);
        /**
         * 向右滑动解锁的划屏view,看见屏保时显示的view
         */
        maskView = (LockScreenMaskView)findViewById(R.id.LockScreenMaskView);
        // moveView is the layout the mask view slides sideways as the finger drags.
        RelativeLayout moveView = (RelativeLayout)findViewById(R.id.lockmove);
        // 设置可隐藏的view
        maskView.setMoveView(moveView);
        maskView.setMainHandler(handler);

        controller = new LockScreenMusicView(this, getApplicationContext());
        // Paired with unregisterComponent and release in onDestroy.
        controller.registerComponent();

        final ImageView lockAnimView = (ImageView) findViewById(R.id.lockanim);
        if (lockAnimView != null) {// 图标闪烁效果
            // The background is cast to AnimationDrawable; if the image view is absent,
            // lockAnimation stays null and no animation starts.
            lockAnimation = (AnimationDrawable) lockAnimView.getBackground();
        }
        if (lockAnimation != null) {
            lockAnimation.start();
        }
        /*
         * 监听App退出事件
         */
        IntentFilter profileIntentFilter = new IntentFilter();
        profileIntentFilter.addAction("com.tencent.qqmusic.ACTION_APPLICATION_EXITQingTing");

        // The broadcast permission limits delivery to senders that hold it; the filter is passed
        // through IntentFilter's copy constructor.
        registerReceiver(exitReceiver, new IntentFilter(profileIntentFilter), "com.tencent.qqmusic.permission.sendBroadcastPromission", null);

        // 是从开启屏幕的时候启动,还是从关闭屏幕的时候启动的
        this.screenOff = getIntent().getBooleanExtra("screenOff", true);
        registerComponents();
        hideSystemUi();
        // Runs last; isFingerprintAvailable inside it creates the cancellation signal that
        // onDestroy later cancels.
        startFingerprintAuth();
    }

    /**
     * Turn on immersive mode
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // HIDE_NAVIGATION with IMMERSIVE_STICKY hides the navigation bar and lets an edge swipe
        // show it only briefly; the LAYOUT flags lay content out as if the bars were already
        // hidden.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        // The listener and onWindowFocusChanged both reapply this flag set, because the system
        // clears the hide-navigation flag after user interaction.
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus again, for example after the notification shade closes, reapplies the
        // immersive flags.
        if (hasFocus) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // hide nav bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 应用皮肤
     */
    @Override
    protected void applyTheme() {
        // Picks the dark or light variant of the transparent-mask theme from the night-theme
        // setting.
        if (AppSettings.getInstance().isNightTheme()) {
            setTheme(R.style.AppDarkTheme_NoActionBar_TransparentMask);
        } else {
            setTheme(R.style.AppLightTheme_NoActionBar_TransparentMask);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.debug(TAG, "destroyed");
        // Controller teardown runs before the receivers are unregistered; unregisterComponents
        // nulls its receivers, so a second call skips them.
        if (controller != null) {
            controller.unregisterComponent();
            controller.release();
        }
        // Unregistered without a guard, so onCreate must have registered it.
        unregisterReceiver(exitReceiver);
        screenOff = false;
        unregisterComponents();
        // Stops the fingerprint listening begun in startFingerprintAuth; the signal stays null
        // when isFingerprintAvailable never got past its keyguard and permission check.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        controller.pauseLyric();
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume after a screen-off launch sets the visible flag; screenOff is
        // cleared below, so later resumes skip this.
        if (screenOff) {
            controller.setVisibleFlag(screenOff);
        }
        controller.resumeLyric();
        controller.onResume();
        screenOff = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0 is the fully transparent color; setStatusBarColor exists only from Lollipop, hence
            // the version check.
            getWindow().setStatusBarColor(0);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        final int keyCode = keyevent.getKeyCode();
        LogUtil.debug(TAG, "disableKeycode key " + keyCode);

        // Returning true consumes menu and back, so neither reaches the default handling that
        // would close this activity; every other key goes to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                return true;
        }

        return super.onKeyDown(i, keyevent);
    }

    private void startFingerprintAuth() {
        // Order matters: isFingerprintAvailable returns false below API 23, so evaluation stops
        // before checkSelfPermission, which exists only from API 23. When it returns true it has
        // also set the fingerprintManager and cancellationSignal used below.
        if (!isFingerprintAvailable() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) { return; }
        // Null crypto object, flags 0 and a null handler, so callbacks arrive on the main looper;
        // FingerprintAuthCallback gets this activity.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintAuthCallback(this), null);
    }

    /**
     * True only on API 23+ with a secure keyguard, the fingerprint permission granted, hardware
     * present and at least one fingerprint enrolled. Each call that passes the keyguard and
     * permission check replaces cancellationSignal with a new one.
     */
    public boolean isFingerprintAvailable() {
        boolean isAvailable = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager.isKeyguardSecure() &&
                    checkSelfPermission(Manifest.permission.USE_FINGERPRINT)
                            == PackageManager.PERMISSION_GRANTED) {
                fingerprintManager = (FingerprintManager) this.getSystemService(Context.FINGERPRINT_SERVICE);
                cancellationSignal = new CancellationSignal();
                isAvailable = fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
            }
        }

        return isAvailable;
    }

    public void registerComponents() {
        LogUtil.debug(TAG, "registerComponent()");
        // 解锁事件监听
        if( userPresentFilter == null ) {
            userPresentFilter = new IntentFilter();
            // This plain "USER_PRESENT" action is the one ScreenStateReceiver re-broadcasts when a
            // secure keyguard is dismissed; the null-filter guard stops repeated calls from
            // registering twice.
            userPresentFilter.addAction("USER_PRESENT");
            registerReceiver(userPresentReceiver, userPresentFilter);
        }

        // 系统蓝牙事件监听
        IntentFilter bluetoothIntentFilter = new IntentFilter();
        // Listens for bluetooth connection-state changes plus the app's two bluetooth lyric on and
        // off actions.
        bluetoothIntentFilter.addAction(BluetoothAdapter.
                ACTION_CONNECTION_STATE_CHANGED);
        bluetoothIntentFilter.addAction("com.tencent.qqmusic.ACTION_BLUETOOTH_LYRIC_TURN_ONQingTing");
        bluetoothIntentFilter.addAction("com.tencent.qqmusic.ACTION_BLUETOOTH_LYRIC_TURN_OFFQingTing");
        registerReceiver(bluetoothReceiver, bluetoothIntentFilter);
    }

    public void unregisterComponents() {
        LogUtil.debug(TAG, "unregisterComponent()");

        // Each receiver is nulled after unregistering, because unregistering a receiver that is no
        // longer registered throws IllegalArgumentException.
        if (userPresentReceiver != null) {
            unregisterReceiver(userPresentReceiver);
            userPresentReceiver = null;
        }

        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }


}
