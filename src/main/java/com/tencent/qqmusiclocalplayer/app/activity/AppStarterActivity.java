/*
 * Launch screen that initialises networking, makes the status bar transparent and, shortly after
 * each start, posts a message to its handler. initAppData starts either a first-run task or a
 * media scan, then compares the stored app version with the installed one. If they differ, it
 * migrates the theme when needed, saves the new version and opens the guide; if they match, it
 * opens the main screen. Both routes carry over a pending song bundle from the launching intent
 * and finish this activity. The phone-state and storage permission requests chain into each other
 * before the handler is messaged again.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;
import com.tencent.loader.LibraryLauncher;
import com.tencent.music.common.AppInfo;
import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.album.ImageUrlCacheManager;
import com.tencent.qqmusiclocalplayer.business.playcontrol.AccountManager;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class AppStarterActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private final String TAG = "AppStarterActivity";
    final Object lock = new Object();
    /**
     * Receives this activity and handles the what-codes 4 and 0 that this class posts.
     */
    Handler handler = new AppStarterHandler(this);
    private SharedPreferences prefs = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The network layer is initialised before it is given the shared task executor.
        NetworkManager.init();
        NetworkManager.setExecutor(TaskExecutor.getInstance().getExecutor());
        configureStatusBar();
        setContentView(R.layout.app_starter_activity);
    }

    protected void configureStatusBar() {
        // From KitKat on, the status bar is made translucent so content can draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop and later the translucent flag is cleared again on every device except
            // HUAWEI-made ones whose model is not the Nexus 6P.
            if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "Nexus 6P".equalsIgnoreCase(Build.MODEL)) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colour 0 is fully transparent ARGB, so the layout shows through the status bar.
            window.setStatusBarColor(0);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this activity schedules the message again.
        startAppDelayed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void startAppDelayed() {
        LogUtil.debug(TAG, "startApp");
        try {
            // Posts what-code 4 to the handler after 200 ms.
            handler.sendEmptyMessageDelayed(4, 200);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Returns true if READ_PHONE_STATE is already granted; otherwise it requests the permission
     * under code 1000 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    final boolean checkPhoneStatePermission() {
        boolean canRead = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            canRead = false;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    1000);
        }
        return canRead;
    }

    /**
     * Same pattern for READ_EXTERNAL_STORAGE under code 2000.
     */
    final boolean checkStoragePermission() {
        boolean canRead = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            canRead = false;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    2000);
        }
        return canRead;
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Routing depends only on the request code: the phone-state answer (1000) moves on to the
        // storage check, and the storage answer (2000) posts what-code 0 after 200 ms.
        switch (requestCode) {
            case 1000:
                // If storage is already granted the flow continues at once; otherwise the storage
                // answer arrives later under code 2000.
                if (checkStoragePermission()) {
                    handler.sendEmptyMessageDelayed(0, 200);
                }
                break;
            case 2000:
                handler.sendEmptyMessageDelayed(0, 200);
                break;
        }
    }


    final void initAppData() {
        AccountManager.setLoginState(0);
        // A stored version of 0 runs AppStarterTask on the shared executor instead of starting the
        // media scan here; any other value starts the scan directly.
        if (AppSettings.getInstance().getAppVersion() == 0) {
            TaskExecutor.getInstance().execute(new AppStarterTask(this));
        } else {
            LocalMediaScanManager.getInstance().startScan(null, false);
        }
        // Routing happens right away, without waiting for the submitted task to finish.
        routeByVersion();
    }

    private void routeByVersion() {
        // Compares the stored version with the installed version code; a stored 0 on first run
        // differs from a nonzero installed code, so the guide opens.
        Boolean isSameVersion = AppSettings.getInstance().getAppVersion() == AppInfo.getVersionCode();
        if (!isSameVersion) {
            // Migration reads the previous stored version, so it must run before setAppVersion
            // overwrites it.
            migrateThemeIfNeeded(AppSettings.getInstance().getAppVersion());
            AppSettings.getInstance().setAppVersion(AppInfo.getVersionCode());
            openGuideActivity();
        } else {
            openMainActivity();
        }
    }

    private void openGuideActivity() {
        Intent intent = new Intent(this, NewGuideActivity.class);
        intent = attachPendingSong(intent);
        intent.putExtra("from_activity_index_key", 2);
        startActivity(intent);
        // Finishing removes the launch screen, so Back does not return to it.
        finish();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.firstStartExtra, false);
        intent = attachPendingSong(intent);
        startActivity(intent);
        finish();
		LogUtil.debug("devtrace", "step 6 = " + (System.currentTimeMillis() - MusicApplication.startTime));
    }

    /**
     * Copies the "open_app_song_bundle" extra, the key DispacherActivityForThird.openMainApp
     * writes, only when it holds a non-null "open_app_song_info" entry; otherwise the intent is
     * returned unchanged.
     */
    private Intent attachPendingSong(Intent intent) {
        Intent lastIntent = getIntent();
        if (lastIntent != null) {
            Bundle bundle = lastIntent.getBundleExtra("open_app_song_bundle");
            if (bundle != null) {
                Parcelable songInfo = bundle.getParcelable("open_app_song_info");
                if (songInfo != null) {
                    intent.putExtra("open_app_song_bundle", bundle);
                }
            }
        }
        return intent;
    }

	private void migrateThemeIfNeeded(int prevVersion) {
		// Runs for any previous version up to 1010003, including the 0 stored before the first
		// run.
		if (prevVersion <= 1010003) {
			// 主题色值与前一个版本的默认值相同才进行迁移
			int currentPrimaryColor = Config.primaryColor(this, "light_theme");
			// New theme colours are written only if the light theme's primary colour still equals
			// the old default, so a changed colour is kept.
			if (currentPrimaryColor == getResources().getColor(R.color.theme_colorPrimary_4_old)) {
				Config themeEditor = ATE.config((Context) this, "light_theme");
				themeEditor.primaryColor(getResources().getColor(R.color.theme_colorPrimary_4));
				themeEditor.primaryColorDark(getResources().getColor(R.color.theme_colorPrimaryDark_4));
				themeEditor.accentColor(getResources().getColor(R.color.theme_colorAccent_4));
				themeEditor.commit();
			}
			// The image URL cache is cleared for every version in this range, even when the theme
			// is left alone.
			ImageUrlCacheManager.getInstance().clear();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Runs as soon as the base context is attached, before onCreate.
		LibraryLauncher.start(newBase, null, 0);
	}

}
