/*
 * Drives a first install from the launcher, through the guide, to the main screen after the scan.
 * It checks that the library's first tab lists both WAV files. The order matters: servers and
 * their properties come first, then grants, the wait for app setup, the reset of start-up state,
 * and storage and music files. The service binder is registered before any screen starts. Each
 * screen is then built from the intent the previous one started. The finally block stops both
 * servers and clears every property set here, whether or not the run passes.
 */
package com.tencent.qqmusiclocalplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.activity.AppStarterActivity;
import com.tencent.qqmusiclocalplayer.app.activity.MainActivity;
import com.tencent.qqmusiclocalplayer.app.activity.NewGuideActivity;
import com.tencent.qqmusiclocalplayer.app.fragment.MusicLibraryFragment;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.business.metadata.TagReaderTest;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusicsdk.service.QQMusicService;
import com.tencent.rzdtqqmusiclocalplayer.R;
import com.tencent.storage.StoragePathManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mailserver.MailServer;
import musicserver.MusicServer;

/**
 * The start: the program from its launcher, AppStarterActivity, with MusicApplication, under
 * Robolectric. This class plays the host's part only: the user's grants, the mounted storage
 * holding a small music folder, the player service's binder, the stand-in servers, and following
 * the started screens. It prints what the main screen shows. Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void startReachesTheMainScreenListingTheScannedSongs() throws Exception {
        // The cast fails unless the application built for the run is a MusicApplication.
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        // Port 0 picks a free port, and the server's base URL goes into UrlConfig's property so
        // the app's requests reach it.
        MusicServer musicServer = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        System.setProperty(UrlConfig.BASE_PROPERTY, musicServer.getBaseUrl());
        // The same account and password as the properties below, so a mail login made during the
        // run would succeed.
        MailServer mailServer = new MailServer("feedback@mail.test", "secret", 0);
        System.setProperty("qqmusic.mail.host", "127.0.0.1");
        System.setProperty("qqmusic.mail.port", String.valueOf(mailServer.getPort()));
        System.setProperty("qqmusic.mail.ssl", "false");
        System.setProperty("qqmusic.mail.account", "feedback@mail.test");
        System.setProperty("qqmusic.mail.password", "secret");
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // AppSettings is used below, so the loop waits until the application's setup clears
            // the initializing flag.
            while (AppState.isInitializing) {
                Thread.sleep(5);
            }
            // A fresh install: no start-up stage done, no version stored.
            AppState.programStart1Done = false;
            AppState.programStart2Done = false;
            AppState.started = false;
            AppState.exited = false;
            // With version 0 stored, the launcher is expected to open the guide, as asserted
            // below.
            AppSettings.getInstance().setAppVersion(0);
            // External storage is mounted and given stats before StoragePathManager.init runs, so
            // the init sees a mounted directory.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Registers 1000 blocks for the external directory, of which 500 are free and 500
            // available.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
            StoragePathManager.init(app);
            File music = new File(Environment.getExternalStorageDirectory(), "Music");
            wav(music, "First Song.wav");
            // One file sits directly in Music and one in a subfolder, so the scan has to descend
            // to find both.
            wav(new File(music, "album"), "Second Song.wav");

            // The service is created in-process, and its binder is registered for its component
            // name. A bindService call from the app then receives this instance's binder.
            QQMusicService service = Robolectric.buildService(QQMusicService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QQMusicService.class),
                    service.onBind(new Intent(app, QQMusicService.class)));

            // setup takes the launcher through create, start and resume; the screen it starts is
            // read from the application's queue.
            Robolectric.buildActivity(AppStarterActivity.class).setup();
            Intent guide = nextStartedActivity();
            System.out.println("started " + guide.getComponent().getShortClassName());
            assertEquals(NewGuideActivity.class.getName(), guide.getComponent().getClassName());
            // The guide must carry 2 under this key; the default of 0 would fail the check.
            assertEquals(2, guide.getIntExtra("from_activity_index_key", 0));
            // Both start-up stages must be done by the time the guide is started.
            assertTrue(AppState.programStart1Done && AppState.programStart2Done);
            // Clicking the enter button is what makes the guide start the next screen.
            Robolectric.buildActivity(NewGuideActivity.class, guide).setup().get().findViewById(R.id.guide_enter).performClick();
            Intent next = nextStartedActivity();
            System.out.println("started " + next.getComponent().getShortClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // The scan runs off the main thread, so the test waits for it to end. It then advances
            // the main looper by one second so that posted list updates run.
            LocalPlayback.waitUntil(() -> !LocalMediaScanManager.getInstance().getScanning(), "the scan did not end");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            System.out.println("title: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
            TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
            Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
            assertTrue(page instanceof MusicLibraryFragment);
            // The library page must show three tabs.
            assertEquals(3, tabs.getTabCount());
            List<String> songs = new ArrayList<String>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println("tab " + tabs.getTabAt(i).getText() + ":");
                // The i-th child fragment is taken as the i-th tab's page. getChildCount covers
                // only the rows the list has laid out.
                ViewGroup list = (ViewGroup) page.getChildFragmentManager().getFragments().get(i).getView().findViewById(R.id.recyclerview);
                for (int row = 0; row < list.getChildCount(); row++) {
                    String texts = texts(list.getChildAt(row), new ArrayList<String>()).toString();
                    System.out.println("  " + texts);
                    // Only the first tab's rows are collected for the song check; the other tabs
                    // are just printed.
                    if (i == 0) {
                        songs.add(texts);
                    }
                }
            }
            assertTrue(songs.toString(), songs.toString().contains("First Song") && songs.toString().contains("Second Song"));
            // Playback is released inside the try, so it happens only when every check passed.
            LocalPlayback.release();
        } finally {
            musicServer.stop();
            mailServer.stop();
            // Clears both the base URL and the five mail settings, so later test classes start
            // without them.
            for (String setting : new String[]{UrlConfig.BASE_PROPERTY, "qqmusic.mail.host", "qqmusic.mail.port", "qqmusic.mail.ssl",
                    "qqmusic.mail.account", "qqmusic.mail.password"}) {
                System.clearProperty(setting);
            }
        }
    }

    private static Intent nextStartedActivity() throws InterruptedException {
        // Up to 400 rounds, each advancing the looper 50 ms and sleeping 5 ms of real time, about
        // 20 s of looper time. If no screen starts, the method returns null and the caller's
        // getComponent throws.
        for (int i = 0; i < 400 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // getNextStartedActivity removes the intent, so the next call waits for the screen after
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A silent WAV of 110 KB, over the scan's size minimum, whose length the retriever reports. */
    private static void wav(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), TagReaderTest.wavHeader(500, 110 * 1024));
        // The retriever shadow is keyed by path and will report a duration of 112640 for this
        // file.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "112640");
    }

    /** The texts a list shows, row by row. */
    private static List<String> texts(View view, List<String> out) {
        // Only visible TextViews with text are recorded. Hidden or empty ones are skipped, and
        // groups are walked depth-first so texts come out in layout order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
