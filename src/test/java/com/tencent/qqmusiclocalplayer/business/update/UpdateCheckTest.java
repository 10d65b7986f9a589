/*
 * Drives the update check through real activities under Robolectric, against a local MusicServer
 * that the app reaches through the UrlConfig.BASE_PROPERTY system property. Each test starts its
 * own server on a catalogue file, then either clicks the about page's update item or starts
 * MainActivity. It then polls with waitFor, which idles the main looper so that results posted
 * back from the network are delivered. The update dialog is found by the fragment tag taken from
 * the light_update string. A confirm is checked by querying the Robolectric DownloadManager for
 * the queued package URL.
 */
package com.tencent.qqmusiclocalplayer.business.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.AppInfo;
import com.tencent.qqmusiclocalplayer.app.activity.MainActivity;
import com.tencent.qqmusiclocalplayer.app.activity.SettingDetailActivity;
import com.tencent.qqmusiclocalplayer.app.dialog.ConfirmDialog;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import musicserver.MusicServer;

/**
 * The about page's update check asks the stand-in server, offers its update in the dialog, and
 * the confirm hands the server's package to the system download manager; a version no newer than
 * the app's is offered neither at the start nor on the about page.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Holds the edited catalogue copies that serve writes; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every test sets the base URL property, and servers are stopped in finally blocks. Clearing
     * the property here keeps a stopped server's address from reaching later tests that read the
     * same system property.
     */
    @After
    public void clearServer() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
    }

    /**
     * Polls done every 10 ms for up to 10 seconds and fails with message once the deadline has
     * passed. Between polls it idles the paused main looper, because Robolectric runs posted
     * main-thread work only then. Without that, a callback posted from the network thread would
     * never run and every wait would time out.
     */
    private static void waitFor(Callable<Boolean> done, String message) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue(message, System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The stand-in server on the catalogue with its update at the given version. */
    private MusicServer serve(int version) throws Exception {
        // A new file for each call, so two servers in one test read separate catalogues.
        File file = folder.newFile();
        String catalogue = new String(Files.readAllBytes(new File("stubs/server/catalogue.json").toPath()), StandardCharsets.UTF_8);
        // Replaces each quoted 1020300 in the catalogue with the given version. For example,
        // serve(AppInfo.getVersionCode() + 1) advertises a version one above the app's own.
        Files.write(file.toPath(), catalogue.replace("\"1020300\"", "\"" + version + "\"").getBytes(StandardCharsets.UTF_8));
        MusicServer server = new MusicServer(file, 0);
        // Set before any activity is built, so the check it starts goes to this server.
        System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
        return server;
    }

    /** The about page, pointed at the server, after its update check has shown the dialog. */
    private ActivityController<SettingDetailActivity> aboutPageOfferingTheUpdate(MusicServer server) throws Exception {
        // Set again here because the dialog and rotation tests build their server directly and
        // never go through serve.
        System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
        // The extra selects the setting screen that SettingDetailActivity shows; these tests pass
        // 4 to get the page holding update_item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class)
                .putExtra("EXTRA_SETTING_ID", 4);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        ActivityController<SettingDetailActivity> controller = Robolectric.buildActivity(SettingDetailActivity.class, intent).setup();
        // The click starts the check, and the dialog arrives asynchronously, hence the wait below.
        controller.get().findViewById(R.id.update_item).performClick();
        String tag = controller.get().getString(R.string.light_update);
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag(tag) != null, "no update dialog in time");
        return controller;
    }

    @Test
    public void aboutPageCheckOffersTheUpdateAndDownloadsThePackage() throws Exception {
        // The unedited catalogue, whose update record gives the description and the package path
        // asserted below.
        MusicServer server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        try {
            final SettingDetailActivity activity = aboutPageOfferingTheUpdate(server).get();
            String tag = activity.getString(R.string.light_update);
            ConfirmDialog dialog = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
            MaterialDialog shown = (MaterialDialog) dialog.getDialog();
            assertEquals("Bug fixes.", shown.getContentView().getText().toString());

            // The positive button is the confirm; idling the looper lets its click handler enqueue
            // the download.
            shown.getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // An empty query lists every queued download: moveToFirst succeeding and moveToNext
            // failing means exactly one.
            Cursor queued = downloads.query(new DownloadManager.Query());
            assertTrue(queued.moveToFirst());
            String uri = queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI));
            assertEquals(server.getBaseUrl() + "/update/player-1.1.apk", uri);
            assertTrue(!queued.moveToNext());
            // The URL handed to the download manager serves the package.
            InputStream apk = new URL(uri).openStream();
            assertEquals("Stand-in update package of player 1.1.", new String(apk.readAllBytes(), StandardCharsets.UTF_8));
            apk.close();
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running for
            // later tests.
            server.stop();
        }
    }

    @Test
    public void theUpdateDialogKeepsItsTextAndItsConfirmAcrossARotation() throws Exception {
        MusicServer server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        try {
            ActivityController<SettingDetailActivity> controller = aboutPageOfferingTheUpdate(server);
            String tag = controller.get().getString(R.string.light_update);
            // recreate() destroys and rebuilds the activity as a configuration change does. The
            // dialog is looked up again in the new activity's fragment manager, so the checks
            // below show it came back with its text and a working confirm.
            controller.recreate();
            ConfirmDialog dialog = (ConfirmDialog) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
            MaterialDialog shown = (MaterialDialog) dialog.getDialog();
            assertEquals("Bug fixes.", shown.getContentView().getText().toString());
            shown.getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DownloadManager downloads = (DownloadManager) controller.get().getSystemService(Context.DOWNLOAD_SERVICE);
            assertTrue(downloads.query(new DownloadManager.Query()).moveToFirst());
            controller.pause().stop().destroy(); // the about page's checker leaves the update listeners
        } finally {
            server.stop();
        }
    }

    @Test
    public void theStartAndTheAboutPageOfferOnlyAVersionNewerThanTheApps() throws Exception {
        // Read from the application, so the tag is known before any activity exists.
        final String tag = RuntimeEnvironment.getApplication().getString(R.string.light_update);
        // One version ahead of the app, so starting MainActivity should show the dialog with no
        // click.
        MusicServer newer = serve(AppInfo.getVersionCode() + 1);
        final MainActivity offered = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> offered.getSupportFragmentManager().findFragmentByTag(tag) != null, "the start offered no update");
        newer.stop();

        // serve overwrites the base URL with this server's, so the checks below reach only the
        // same-version catalogue.
        MusicServer same = serve(AppInfo.getVersionCode());
        // -1 marks no answer yet, since the answer expected here is 0.
        final int[] result = {-1};
        // The listener is added to the UpdateManager singleton, so it also hears the check that
        // MainActivity starts. It is removed in finally so it cannot report into later tests.
        UpdateResultListener listener = code -> result[0] = code;
        UpdateManager.getInstance().addListener(listener);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> result[0] != -1, "the start's check got no answer");
            // 0 is the answer expected for a version equal to the app's; ManagerRequestsTest
            // expects 1 for the catalogue's update.
            assertEquals(0, result[0]);
            assertNull(main.getSupportFragmentManager().findFragmentByTag(tag));

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class)
                    .putExtra("EXTRA_SETTING_ID", 4);
            SettingDetailActivity about = Robolectric.buildActivity(SettingDetailActivity.class, intent).setup().get();
            about.findViewById(R.id.update_item).performClick();
            final String latest = about.getString(R.string.light_update_latest);
            // With nothing newer, the about page answers with the light_update_latest toast
            // instead of a dialog. Waiting for that text shows the check finished before asserting
            // that no dialog was added.
            waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast()), "the about page's check did not answer");
            assertNull(about.getSupportFragmentManager().findFragmentByTag(tag));
        } finally {
            UpdateManager.getInstance().removeListener(listener);
            same.stop();
        }
    }
}
