/*
 * Drives the scanner and folder screens through their views in Robolectric. Before each test, two
 * songs are written into Music and Music/album, and the tests check the library and the screens'
 * texts after each scan. setUp resets the settings and scan manager singletons so each test begins
 * as a new process would. pickFromDrawer opens a screen from the main activity's drawer. waitUntil
 * lets background scan threads run while advancing the main looper until a condition holds. Scans
 * are waited out with waitForEnd before another starts, and library reads the sorted song names of
 * the library folder.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.activity.MainActivity;
import com.tencent.qqmusiclocalplayer.app.activity.MediaScannerActivity;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.database.LibraryTestBase;
import com.tencent.qqmusiclocalplayer.database.adapter.DatabaseProvider;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;
import com.tencent.storage.StoragePathManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

/** The scan screens as the user drives them: the scanner opened from the main screen's drawer, its custom scan and scan settings, and the folder list's rescan. */
@RunWith(RobolectricTestRunner.class)
public class ScanScreensTest extends LibraryTestBase {
    File music;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Polls every 5 ms while AppState reports initialization, so the rest of setup runs after
        // it.
        while (AppState.isInitializing) {
            Thread.sleep(5);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        StoragePathManager.init(RuntimeEnvironment.getApplication());
        DatabaseProvider.init(RuntimeEnvironment.getApplication());
        // A new process: the settings (read through the earlier test's context, they would give
        // back its song id counter) and the scan manager with its scanned folders are gone.
        setStatic(AppSettings.class, "instance", null);
        setStatic(LocalMediaScanManager.class, "instance", null);
        AudioDurationReader.getInstance().prepare();
        // Clears any excluded folders, so an exclusion saved in an earlier test, such as album,
        // does not hide second.mp3.
        AppSettings.getInstance().setScanFoldersExcluded(new HashSet<String>());
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        LocalMediaScanManagerTest.mp3(music, "first.mp3", "First Song", 200000);
        LocalMediaScanManagerTest.mp3(new File(music, "album"), "second.mp3", "Second Song", 180000);
    }

    /** Opens the main screen's drawer with the toolbar's navigation button and picks an entry. */
    private static MainActivity pickFromDrawer(int entry) {
        // setup() runs the activity through create, start and resume, so its toolbar and drawer
        // exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked; the navigation button that opens the
        // drawer is among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frames(main);
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(entry, 0);
        // Lets the drawer slide shut and the picked screen's work run before the activity is
        // returned.
        frames(main);
        return main;
    }

    /** Draws a second of frames, as the screen would, so that the drawer slides open or shut. */
    private static void frames(MainActivity main) {
        // The decor view is drawn into this 320 by 480 canvas, so animations that advance on draw
        // make progress.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // 60 rounds of 16 ms make about a second (960 ms) of main-looper time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    private MediaScannerActivity openScanner() throws Exception {
        // The drawer entry starts the scanner for a result, and Robolectric only records that
        // start. The recorded intent is used to build the scanner activity by hand.
        Intent intent = shadowOf(pickFromDrawer(R.id.nav_scan)).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MediaScannerActivity.class, intent).setup().get();
    }

    /** Presses the scan button and waits for the screen to show the end of the scan. */
    private static void scanAndWait(final MediaScannerActivity scanner) throws Exception {
        scanner.findViewById(R.id.scan_button).performClick();
        waitForEnd(scanner);
    }

    /**
     * The screen shows the end once the scan flag clears; the songs are saved after that. The scan's
     * worker stops the scanner last, and a later scan started before that stop would be cut short.
     */
    private static void waitForEnd(final MediaScannerActivity scanner) throws Exception {
        // All three must hold: the status line visible, the scanning flag cleared, and the scan
        // marked canceled. The last one is the stop the worker makes at its end.
        waitUntil(() -> scanner.findViewById(R.id.status_text).getVisibility() == View.VISIBLE
                && !LocalMediaScanManager.getInstance().getScanning()
                && LocalMediaScanManager.getInstance().isScanCanceled(), "the screen did not show the end of the scan");
        // Once the scan has ended, the scan button reads the complete text.
        assertEquals(scanner.getString(R.string.string_scan_complete), ((TextView) scanner.findViewById(R.id.scan_button)).getText().toString());
    }

    private static String library() {
        TreeSet<String> names = new TreeSet<>();
        // The songs are copied before iterating because the folder's list is rebuilt on another
        // thread. The names go into a TreeSet, so the result is sorted, e.g. [First Song, Ring
        // Tone, Second Song].
        for (SongInfo song : new ArrayList<>(FolderManager.getFolder(268435456).getSongs())) {
            names.add(song.getName());
        }
        return names.toString();
    }

    static void waitUntil(Condition condition, String message) throws Exception {
        // Gives up after 20 s of wall time and fails with the message.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            assertTrue(message, System.currentTimeMillis() < end);
            // Each round sleeps 10 ms for background threads, then runs 100 ms of main-looper time
            // so their posted results reach the views.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    interface Condition {
        boolean met();
    }

    /** Clicks the row of the folder named dir in a folder list once it shows. */
    private static void clickFolder(final RecyclerView list, final String dir) throws Exception {
        // A one-element array carries the found row out of the lambda, which can only capture
        // effectively final locals.
        final View[] row = new View[1];
        waitUntil(() -> {
            // Only rows the list has laid out as children are searched, and the wait repeats until
            // the folder's row shows.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = (TextView) list.getChildAt(i).findViewById(R.id.text_item_title);
                if (title != null && dir.equals(title.getText().toString())) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, "the folder list lacks " + dir);
        row[0].performClick();
    }

    @Test
    public void fullScanFromTheMainScreensDrawerFillsTheLibrary() throws Exception {
        MediaScannerActivity scanner = openScanner();
        scanAndWait(scanner);
        // The library fills after the screen shows the end, so it is polled separately.
        waitUntil(() -> library().equals("[First Song, Second Song]"), "the scan did not fill the library");
        // The status text counts the two songs written in setUp.
        assertEquals("Scan finished, 2 songs found", ((TextView) scanner.findViewById(R.id.status_text)).getText().toString());
    }

    @Test
    public void customScanOfAChosenFolderAddsOnlyItsNewSongs() throws Exception {
        MediaScannerActivity scanner = openScanner();
        scanAndWait(scanner);
        // Both files arrive after the first scan: one in album, one in Music itself.
        LocalMediaScanManagerTest.mp3(new File(music, "album"), "third.mp3", "Third Song", 190000);
        LocalMediaScanManagerTest.mp3(music, "fourth.mp3", "Fourth Song", 190000);

        scanner.findViewById(R.id.custom_scan_btn).performClick();
        // Runs the main looper so the custom scan's folder list appears.
        shadowOf(Looper.getMainLooper()).idle();
        // Only album is chosen, so fourth.mp3 in Music stays out of the expected library.
        clickFolder((RecyclerView) scanner.findViewById(R.id.scan_folder_recyclerview), "album");
        scanner.findViewById(R.id.scan_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForEnd(scanner);
        waitUntil(() -> library().equals("[First Song, Second Song, Third Song]"), "the scan did not fill the library");
    }

    @Test
    public void scanSettingsLeaveShortSongsAndExcludedFoldersOut() throws Exception {
        // With the duration limit off, the first scan keeps the 30 s ring tone.
        AppSettings.getInstance().setDurationLimitation(false);
        LocalMediaScanManagerTest.mp3(music, "ring.mp3", "Ring Tone", 30000);
        MediaScannerActivity scanner = openScanner();
        scanAndWait(scanner);
        waitUntil(() -> library().equals("[First Song, Ring Tone, Second Song]"), "the scan did not fill the library");

        scanner.findViewById(R.id.scan_setting_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView folders = (RecyclerView) scanner.findViewById(R.id.dirs_setting_recyclerview);
        // Clicking album's row in the settings list marks it excluded, as the final wait shows
        // Second Song gone.
        clickFolder(folders, "album");
        // Turns the duration limit back on. The assertion below shows that leaving the screen with
        // back keeps it.
        folders.findViewById(R.id.rules_setting_duration).performClick();
        scanner.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.getInstance().isDurationLimitation());

        scanAndWait(scanner);
        // The second scan drops both the ring tone and album's song, leaving First Song.
        waitUntil(() -> library().equals("[First Song]"), "the short song or the excluded folder stayed");
    }

    @Test
    public void rescanFromTheFolderListAddsNewSongsAndSaysSo() throws Exception {
        // Opens the folder list from the drawer so its rescan menu item exists.
        MainActivity host = pickFromDrawer(R.id.nav_folders);
        // A full scan with no listener fills the library before the rescan.
        LocalMediaScanManager.getInstance().startFullScan(null);
        // Waits with the same signals as waitForEnd, plus Second Song in the library.
        waitUntil(() -> !LocalMediaScanManager.getInstance().getScanning() && library().contains("Second")
                && LocalMediaScanManager.getInstance().isScanCanceled(), "the first scan did not end");
        // A second of main-looper time lets the folder screen take in the scan's results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until a child fragment is attached in the folder screen's song_list_container.
        waitUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.song_list_container) != null, "the folder list did not show");
        LocalMediaScanManagerTest.mp3(new File(music, "album"), "third.mp3", "Third Song", 190000);
        // The song comes later: the quick scan finds the folder changed since the first scan.
        new File(music, "album").setLastModified(System.currentTimeMillis() + 60000);

        // clickMenuItem reports whether the activity handled the item.
        assertTrue(shadowOf(host).clickMenuItem(R.id.action_rescan));
        // The success toast marks the end of the rescan.
        waitUntil(() -> host.getString(R.string.toast_success_rescan).equals(ShadowToast.getTextOfLatestToast()), "the rescan did not end");
        // The library folder's song list is rebuilt after the data change, on its own thread.
        waitUntil(() -> library().contains("Third Song"), "the new song did not reach the library");
        // Once the new song shows, the library holds exactly the three songs, with none lost.
        assertEquals("[First Song, Second Song, Third Song]", library());
    }
}
