package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.music.common.AppInfo;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.app.dialog.ExitAppDialog;
import com.tencent.qqmusiclocalplayer.app.fragment.MusicLibraryFragment;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * The start as the launcher runs it: AppStarterActivity with MusicApplication and the user's permission grants.
 * The first run, through the guide to the scanned library, is com.tencent.qqmusiclocalplayer.Start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private MusicApplication app;

    @Before
    public void freshStart() throws InterruptedException {
        app = (MusicApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each test is a new process: the start-up flags of an earlier test's run do not carry over.
        AppState.programStart1Done = false;
        AppState.programStart2Done = false;
        AppState.started = false;
        AppState.exited = false;
        // The settings open once MusicApplication's components are set up on their thread.
        while (AppState.isInitializing) {
            Thread.sleep(5);
        }
        AppSettings.getInstance().setAppVersion(0);
    }

    /** Runs the start-up stages until the launcher starts its next screen. */
    private Intent startApp() throws InterruptedException {
        Robolectric.buildActivity(AppStarterActivity.class).setup();
        ShadowApplication shadowApp = shadowOf(app);
        for (int i = 0; i < 400 && shadowApp.peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        Intent next = shadowApp.getNextStartedActivity();
        assertNotNull("the launcher started no screen", next);
        return next;
    }

    @Test
    public void sameVersionOpensTheMainScreenWithItsTabs() throws Exception {
        AppSettings.getInstance().setAppVersion(AppInfo.getVersionCode());
        Intent next = startApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppState.started);
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertTrue(page instanceof MusicLibraryFragment);
        assertEquals(3, ((android.support.design.widget.TabLayout) main.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void confirmingTheExitDialogExitsTheApp() throws Exception {
        AppSettings.getInstance().setAppVersion(AppInfo.getVersionCode());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, startApp()).setup().get();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ExitAppDialog dialog = (ExitAppDialog) main.getSupportFragmentManager().findFragmentByTag("exit_app");
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The exit handler ends the process 500 ms later, so the clock is not advanced past this point.
        assertTrue(AppState.exited);
        assertTrue(!AppState.started);
    }
}
