/*
 * Exercises the settings screen under Robolectric. setUp waits for start-up and puts four switches
 * in a known state: night theme off, lock lyric off, palette notification on and image download
 * only on Wi-Fi off. The tests click rows of a built SettingActivity and check both the
 * AppSettings value and the switch shown, including after the night-theme click recreates the
 * screen. Others follow the about row to its page and the privacy page, read the sleep timer's
 * time left, and clear the picture-URL and lyric caches through the confirmation dialog.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.fragment.AboutFragment;
import com.tencent.qqmusiclocalplayer.business.album.ImageUrlCacheManager;
import com.tencent.qqmusiclocalplayer.business.closetimer.CloseTimerManager;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.ui.lyric.LyricFileNames;
import com.tencent.rzdtqqmusiclocalplayer.R;

import musicserver.MusicServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The settings screen: its switches, its sleep-timer row, and the about and privacy pages opened from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    @Before
    public void setUp() throws InterruptedException {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        // These values live in AppSettings beyond a single test, so each test starts from the same
        // four states.
        AppSettings.getInstance().setNightTheme(false);
        AppSettings.getInstance().setOpenLockLyric(false);
        AppSettings.getInstance().setPaletteNotify(true);
        AppSettings.getInstance().setAutoOnlyDownloadImageWifi(false);
    }

    @Test
    public void nightThemeRecreatesTheScreenAndEachSwitchKeepsItsOwnSetting() {
        AppSettings settings = AppSettings.getInstance();
        // The controller is kept because controller.get() returns the activity recreated after
        // each theme change.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity first = controller.get();
        first.findViewById(R.id.night_mode_item).performClick();
        // 300 ms of looper time let the recreation run; a different instance shows the screen was
        // rebuilt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotSame(first, controller.get());
        assertTrue(settings.isNightTheme());
        assertTrue(controller.get().nightModeItem.switchView.isChecked());

        SettingActivity second = controller.get();
        // Lock lyric goes on, then the night theme goes off again; the second recreation must
        // leave lock lyric and palette on and the Wi-Fi-only download off.
        second.findViewById(R.id.lock_lyric_item).performClick();
        assertTrue(settings.isOpenLockLyric());
        second.findViewById(R.id.night_mode_item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(settings.isNightTheme());
        assertFalse(controller.get().nightModeItem.switchView.isChecked());
        assertTrue(settings.isOpenLockLyric() && settings.isPaletteNotify());
        assertFalse(settings.isAutoOnlyDownloadImageWifi());

        // Turns the Wi-Fi-only download on; a separately built screen must then read every switch
        // back from the settings.
        controller.get().findViewById(R.id.download_image_item).performClick();
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(reopened.downloadImageItem.switchView.isChecked() && settings.isAutoOnlyDownloadImageWifi());
        assertTrue(reopened.colorNotifyItem.switchView.isChecked() && reopened.lockLyricItem.switchView.isChecked());
        assertFalse(reopened.nightModeItem.switchView.isChecked());
    }

    @Test
    public void aboutRowOpensTheAboutPageWithItsUpdateLineAndItsPrivacyPolicy() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.about_item).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        // The about row starts SettingDetailActivity with setting id 4, and that screen must show
        // AboutFragment.
        assertEquals(4, about.getIntExtra("EXTRA_SETTING_ID", 0));
        SettingDetailActivity detail = Robolectric.buildActivity(SettingDetailActivity.class, about).setup().get();
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.setting_detail_container) instanceof AboutFragment);

        // The stand-in server's catalogue holds a version newer than the app's.
        MusicServer server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        // The base URL is set only after the page exists; the finally block clears it and stops
        // the server whether or not the wait succeeds.
        System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
        try {
            detail.findViewById(R.id.update_item).performClick();
            TextView line = (TextView) detail.findViewById(R.id.update_sub_title);
            // The update check answers in the background after the click, so the sub-title is
            // polled until it shows the update message.
            Screens.waitUntil(() -> "A new version is available".equals(line.getText().toString()), line.getText().toString());
        } finally {
            System.clearProperty(UrlConfig.BASE_PROPERTY);
            server.stop();
        }

        detail.findViewById(R.id.private_policy_item).performClick();
        Intent policy = shadowOf(detail).getNextStartedActivity();
        assertEquals(PrivatePolicyActivity.class.getName(), policy.getComponent().getClassName());
        PrivatePolicyActivity page = Robolectric.buildActivity(PrivatePolicyActivity.class, policy).setup().get();
        // Only that the policy page loaded some address into its WebView is checked.
        assertNotNull(shadowOf((android.webkit.WebView) page.findViewById(R.id.private_policy_web_view)).getLastLoadedUrl());
    }

    @Test
    public void timerRowShowsTheTimeLeftOfARunningSleepTimer() {
        // Twenty minutes is 1 200 000 ms; 1.5 s of looper time later the row must read 20:00 or
        // 19:5x, allowing for the time spent building the screen.
        CloseTimerManager.getInstance().startTimer(20 * 60 * 1000);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TextView left = (TextView) settings.findViewById(R.id.setting_item_accent_text);
        // Cancelled before the asserts, so a failed assert does not leave the timer running into
        // later tests.
        CloseTimerManager.getInstance().cancelTimer();
        assertEquals(View.VISIBLE, left.getVisibility());
        assertTrue(left.getText().toString(), left.getText().toString().matches("19:5[0-9]|20:00"));
    }

    @Test
    public void clearCacheRowEmptiesThePictureUrlAndLyricCaches() throws Exception {
        // Seeds one album picture URL under key 5 and one empty lyric cache file; after the clear,
        // both must be gone.
        ImageUrlCacheManager.getInstance().putUrl(ImageUrlCacheManager.albumKey(5), "http://localhost/album5.jpg");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File lyric = new File(LyricFileNames.getLrcCachePath("cached"));
        lyric.getParentFile().mkdirs();
        assertTrue(lyric.createNewFile());
        settings.findViewById(R.id.clearcache_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation dialog is found by its tag, which is the clear-cache title string.
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(settings.getString(R.string.dialog_clear_cache_title));
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The success toast marks the end of the background clear, so the checks below run only
        // after it.
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(settings.getString(R.string.toast_success_clear_cache)),
                "the cache was not cleared");
        assertNull(ImageUrlCacheManager.getInstance().getUrl(ImageUrlCacheManager.albumKey(5)));
        assertFalse(lyric.exists());
    }
}
