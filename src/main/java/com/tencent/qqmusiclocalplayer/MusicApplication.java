/*
 * Sets up process-wide state when the app launches and tears it down on exit. onCreate stores the
 * static application context and commits the two theme profiles once. It then hands initComponents
 * to a background thread through InitRunnable, with AppState.isInitializing marking the run. The
 * startup stages are separate static entry points, each skipped once its AppState flag is set.
 * exitApp, guarded by AppState.exited, saves the last-play queue and releases the managers, then
 * schedules ExitHandler to close the database and end the process. Every static method here reads
 * appContext, so they depend on onCreate having run first.
 */
package com.tencent.qqmusiclocalplayer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.afollestad.appthemeengine.ATE;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.music.common.AppContextHolder;
import com.tencent.music.common.AppStartHelper;
import com.tencent.music.common.AppState;
import com.tencent.music.common.ScreenMetrics;
import com.tencent.encoding.LogUtil;
import com.tencent.encoding.NetworkUtil;
import com.tencent.music.encoding.platform.PlatformInit;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.storage.PathUtils;
import com.tencent.storage.StoragePathManager;
import com.tencent.storage.StoragePaths;
import com.tencent.qqmusicplayerprocess.netspeed.NetSpeedHelper;
import com.tencent.qqmusiclocalplayer.business.album.ImageUrlCacheManager;
import com.tencent.qqmusiclocalplayer.business.bluetooth.BluetoothHelper;
import com.tencent.qqmusiclocalplayer.business.bluetooth.BluetoothManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.LastPlaySongFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;
import com.tencent.qqmusiclocalplayer.business.lockscreen.LockScreenService;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.scan.AudioDurationReader;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.business.statistics.StatisticsManager;
import com.tencent.qqmusiclocalplayer.database.adapter.DatabaseProvider;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.service.NetworkServiceHelper;
import com.tencent.qqmusiclocalplayer.service.SystemServiceInjector;
import com.tencent.qqmusiclocalplayer.service.SystemServices;
import com.tencent.qqmusiclocalplayer.ui.notification.NotificationUtil;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class MusicApplication extends Application {

    private static MusicApplication instance;
    /**
     * Application context shared by all static methods; null until onCreate assigns it.
     */
    private static Context appContext;
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class.
     */
    private static Handler exitHandler = new ExitHandler();
    /**
     * Wall-clock milliseconds at onCreate; exitApp declares a local of the same name that shadows
     * it.
     */
    public static long startTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        startTime = System.currentTimeMillis();
        instance = this;

        NetworkManager.init();
        NetworkManager.setExecutor(TaskExecutor.getInstance().getExecutor());

        // Each theme is written only when ATE reports it as not yet configured, so the defaults
        // are committed once rather than on every start.
        if (!ATE.config(this, "light_theme").isConfigured()) {
            ATE.config(this, "light_theme").activityTheme(R.style.AppLightTheme_NoActionBar).primaryColorRes(R.color.colorPrimary)
                    .accentColorRes(R.color.colorAccent).coloredNavigationBar(false).usingMaterialDialogs(true).commit();
        }

        if (!ATE.config(this, "dark_theme").isConfigured()) {
            ATE.config(this, "dark_theme").activityTheme(R.style.AppDarkTheme_NoActionBar).primaryColorRes(R.color.darkColorPrimary)
                    .accentColorRes(R.color.darkColorAccent).coloredNavigationBar(false).usingMaterialDialogs(true).commit();
        }
        AppState.init(this.getApplicationContext());
        // initComponents runs on a separate thread; the start-up stages wait while isInitializing is set.
        AppState.isInitializing = true;
        new Thread(new InitRunnable(this)).start();
        
    }

    /**
     * Runs on InitRunnable's thread. The context and path holders are initialised first, and
     * LogUtil.init runs before crash reporting and before setMode.
     */
    final void initComponents() {
    	NetworkUtil.setContext(appContext);
        AppContextHolder.setAppContext(appContext);
        PathUtils.init(appContext);
        StoragePathManager.init(appContext);
        PlatformInit.init(this.getApplicationContext());
        LogUtil.init(appContext);

        try {
            // Crash-report setup is wrapped on its own, so a thrown Exception there does not stop
            // the logging and screen setup that follow.
            CrashReport.setLogAble(true, false);
            CrashReport.initCrashReport(appContext);
            CrashReport.initNativeCrashReport(appContext, StoragePaths.getEupDir(), true);
        }catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.setMode(LogUtil.DEFAULT_MODE);

        // Screen metrics and folder registration happen only in the main process; the
        // player-process branch does nothing.
        if (AppUtil.isMainProcess(appContext)) {
            try {
                if (appContext != null) {
                    int screenWidth, screenHeight;
                    WindowManager wm = (WindowManager) appContext
                            .getSystemService(Context.WINDOW_SERVICE);
                    // Below API 13, width and height come from the Display's getWidth and
                    // getHeight; from API 13 on, they come from the resources' DisplayMetrics.
                    if (Build.VERSION.SDK_INT < 13) {
                        screenWidth = wm.getDefaultDisplay().getWidth();
                        screenHeight = wm.getDefaultDisplay().getHeight();
                    } else {
                        DisplayMetrics dm = this.getResources().getDisplayMetrics();
                        screenWidth = dm.widthPixels;
                        screenHeight = dm.heightPixels;
                    }
                    // Density is always read from a fresh DisplayMetrics filled from the default
                    // display, whichever branch set the width and height.
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    ScreenMetrics.setScreenMetrics(screenWidth, screenHeight, density);
                }
            } catch (Exception e) {
                // On failure ScreenMetrics is left unset, but FolderManager.register below still
                // runs.
                LogUtil.warn("MusicApplication",
                        "@@@ MusicApplication onCreate QQMusicUIConfig.setWidthAndHeightAndDensity failed");
            }

            FolderManager.register(appContext);
        } else if (AppUtil.isPlayerProcess(appContext)) {

        }
    }
    /**
     * 程序启动初始化逻辑：第一段
     */
    public static void startProgramStageOne() {
        // Runs only if stage one has not completed and the app is not started. The done flag is
        // set after the catch, so a step that throws is not retried on a later call.
        if (!AppState.programStart1Done) {
            if (!AppState.started) {
                LogUtil.info("MusicApplication", "@@@ MusicApplication programStart1");

                try {
                    if (!LogUtil.isEnabled()) {
                    }
                    NetworkServiceHelper.startNetworkService(appContext);
                    NetworkManager.getInstance().init();
                    // The returned instances are discarded; these calls are made only to obtain
                    // the singletons.
                    StatisticsManager.getInstance();
                    PlayerHelper.getInstance();
                    AppStartHelper.onStart();

                    BluetoothManager.init(appContext);
                    BluetoothManager.getInstance().register();
                    BluetoothHelper.getInstance().init();

                    AudioDurationReader.getInstance().prepare();

                    // 网速采样
                    NetSpeedHelper.init(appContext);
                    NetSpeedHelper.setSampling(17);

                    // Both the database and the playlist reload are skipped when appContext is
                    // null.
                    if (appContext != null) {
                    	DatabaseProvider.init(appContext);
                    	PlaylistSongFolderManager.reloadPlaylists();
                    }
                    ImageUrlCacheManager.getInstance();
                    appContext.startService(new Intent(appContext, LockScreenService.class));

                } catch (Exception e) {
                    LogUtil.logException("appStart mStartHandler step1", e);
                }
                AppState.programStart1Done = true;
            }
        }
    }

    /**
     * 程序启动初始化逻辑：第二段
     */
    public static void startProgramStageTwo() {
        // Same guard as stage one. Only createDir is inside the try, so an exception from the
        // colour extraction or the service injection reaches the caller and leaves
        // programStart2Done false.
        if (!AppState.programStart2Done) {
            if (!AppState.started) {
                LogUtil.info("MusicApplication", "@@@ MusicApplication programStart2");
                NotificationUtil.extractNotificationTextColors(appContext);

                // 注入系统服务类
                SystemServiceInjector injector = SystemServiceInjector.getInstance();
                injector.inject(SystemServices.class, appContext);

                try {
                	PathUtils.createDir(StoragePaths.ROOT_DIR);
                } catch (Exception e) {
                    LogUtil.logException("appStart mStartHandler step2-2", e);
                }
                AppState.programStart2Done = true;
            }
        }
    }

    /**
     * 程序启动初始化逻辑
     */
    public static void startProgramStageTwoDouble() {
        // Checks only its own flag and not AppState.started; it just logs and marks itself done.
        if (!AppState.programStart2DoubleDone) {
            LogUtil.info("MusicApplication", "@@@ MusicApplication programStart2double");
            AppState.programStart2DoubleDone = true;
        }
    }

    public static void exitApp() {
        LogUtil.info("MusicApplication", "@@@Exit");

        // The body runs once. Later calls only log, because exited is set further down.
        if (!AppState.exited) {
            ImageUrlCacheManager.getInstance().clear();

            AppSettings.getInstance().setAppVersion(1020203);

            // The queue is kept for the next start: the song first, since it names the list's folder.
            ((LastPlaySongFolderManager) FolderManager.getFolder(268435458))
                    .saveLastPlayingSong(false);
            ((LastPlaySongFolderManager) FolderManager.getFolder(268435458))
                    .saveLastPlayingList(false);
            ((LastPlaySongFolderManager) FolderManager.getFolder(268435458))
                    .setModified(false);
            ((LastPlaySongFolderManager) FolderManager.getFolder(268435458))
                    .setLoaded(false);

            // exited is set after the queue is saved but before teardown; started and active are
            // cleared with it.
            AppState.exited = true;
            AppState.started = false;
            AppState.active = false;
            // Stopping the player and sending the broadcast share one try, so a failure in
            // stopping also skips the broadcast. PlayerHelper's stopping body is pause().
            try {
                PlayerHelper.getInstance().pause();
                Intent intent = new Intent("com.tencent.qqmusic.ACTION_APPLICATION_EXITQingTing");
                appContext.sendBroadcast(intent);
            } catch (Exception e) {
                LogUtil.logException("MusicApplication", e);
            }
            // Releases the Bluetooth, statistics, folder, scan and network-service managers in
            // this order. FolderManager.unregister comes after the last-play folder was read
            // above.
            BluetoothManager.getInstance().unregister();
            BluetoothHelper.getInstance().release();
            StatisticsManager.getInstance().flushBuffer();
            FolderManager.unregister();
            LocalMediaScanManager.getInstance().stopScan();
            NetworkServiceHelper.stopNetworkService(appContext);

            // The message is delivered only after 500 ms, so the log close and the service stop
            // below run before ExitHandler closes the database and ends the process.
            exitHandler.sendEmptyMessageDelayed(0, 500);
            // Shadows the static startTime and is used only to time LogUtil.close in milliseconds.
            long startTime = System.currentTimeMillis();
            LogUtil.close();
            LogUtil.info("MusicApplication",
                    "ExitApplication Mlog close time:" + (System.currentTimeMillis() - startTime));

            // Stops the lock screen service that stage one started.
            Intent lockScreenIntent = new Intent(appContext, LockScreenService.class);
            appContext.stopService(lockScreenIntent);
        }
    }

    /**
     * Returns null before onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
