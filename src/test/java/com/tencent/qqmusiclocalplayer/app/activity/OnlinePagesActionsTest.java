/*
 * Robolectric tests for three online screens: search results, a singer page and an album page, run
 * against a MusicServer loaded from stubs/server/catalogue.json. setUp starts the server on a free
 * port, points UrlConfig.BASE_PROPERTY at it, registers an installed package with the shadow
 * package manager and sets the flag that skips the download-song dialog. With that setup a
 * download action is expected to start an activity at once. The tests drive rows through row and
 * selectAllAnd, read the player's queue through queue, and check downloads through the intent that
 * download takes from the shadow activity. tearDown stops the server, releases the player and
 * drains the main looper.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.fragment.AlbumListFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.SearchSongListFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.SongListFragment;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Playing a found song, and the online singer's and album's pages, against the stand-in server:
 * play, add to queue, download with the companion app (installed, asking no more), view singer,
 * albums of the singer.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePagesActionsTest {
    /**
     * Created fresh in setUp for every test and stopped in tearDown.
     */
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        // Waits, without a timeout, until app startup has finished before the server and the
        // settings are prepared.
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
        // The PackageInfo gets a package name, a versionName and an ApplicationInfo with the same
        // package name, and installPackage registers it with the shadow package manager.
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.tencent.qqmusic";
        companion.versionName = "7.0";
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = companion.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
        // With this flag set, the download actions below are expected to lead straight to the
        // intent that download() checks.
        AppSettings.getInstance().setNoMoreDownloadSongDialog(true);
    }

    @After
    public void tearDown() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
        server.stop();
        PlayerHelper.getInstance().release();
        // Runs the main-looper tasks left by release so none of them spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the names in PlayerHelper's current queue, in order; a null copy gives an empty
     * list, so the size is 0 rather than an exception.
     */
    private static List<String> queue() {
        List<String> names = new ArrayList<>();
        List<SongInfo> songs = PlayerHelper.getInstance().getSongsCopy();
        for (int i = 0; songs != null && i < songs.size(); i++) {
            names.add(songs.get(i).getName());
        }
        return names;
    }

    /**
     * Returns -1 while the adapter or its data is missing, so a wait for 0 rows cannot pass before
     * loading; otherwise it returns the data size.
     */
    private static int rows(BaseListFragment list) {
        return list.adapter == null || list.adapter.getData() == null ? -1 : list.adapter.getData().size();
    }

    /**
     * Returns the index-th laid-out child that has an R.id.image view; because && short-circuits,
     * index is counted down only on such rows. For example, index 2 returns the third image row.
     * The 100 ms idle lets the list lay out first, and a row that is not laid out is never found,
     * so an AssertionError is thrown.
     */
    private static View row(BaseListFragment list, int index) {
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.image) != null && index-- == 0) {
                return row;
            }
        }
        throw new AssertionError("no row");
    }

    /** In the multi-select bar the list opened: select all, then the action. */
    private static void selectAllAnd(android.app.Activity page, BaseListFragment list, int action) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Select all exists only in the action-mode bar, so a long click or a menu item must have
        // started multi-select first.
        page.findViewById(R.id.text_actionmode_selectall).performClick();
        // actionMode is a private field of AbsMultiSelectAdapter, read by reflection so that the
        // action can be triggered on its menu directly.
        Field mode = AbsMultiSelectAdapter.class.getDeclaredField("actionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(list.adapter)).getMenu().performIdentifierAction(action, 0);
        // Lets the action's main-thread work run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next activity the page started and requires its data URI to begin with the
     * download prefix, so each download intent can be read only once.
     */
    private static String download(android.app.Activity page) {
        Intent companion = shadowOf(page).getNextStartedActivity();
        assertTrue(companion.getDataString().startsWith("qqmusic://qq.com/media/downloadSong?p="));
        return companion.getDataString();
    }

    @Test
    public void aFoundSongPlaysTheResultsAndItsRowButtonDownloadsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchOnlineActivity.class)
                .putExtra("query_text", "River");
        SearchOnlineActivity screen = Robolectric.buildActivity(SearchOnlineActivity.class, intent).setup().get();
        Fragment tabs = screen.getSupportFragmentManager().findFragmentById(R.id.search_online_container);
        // The result tabs are child fragments of the container fragment; only the
        // SearchSongListFragment is driven.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof SearchSongListFragment) {
                final BaseListFragment songs = (BaseListFragment) f;
                // The catalogue has three songs matching "River".
                Screens.waitUntil(() -> rows(songs) == 3, "the song tab did not fill");
                // Clicks the third image row, then the menu button of the first row; the queue
                // check below expects all three results queued in list order.
                row(songs, 2).performClick();
                row(songs, 0).findViewById(R.id.menu_item).performClick();
            }
        }
        Screens.waitUntil(() -> queue().size() == 3, "tapping a found song did not play");
        assertEquals("[River Song, Lanterns, Still River]", queue().toString());
        // The first row's menu button is expected to have started a download intent carrying 301.
        assertTrue(download(screen).contains("301"));
    }

    @Test
    public void singerPagePlaysAllDownloadsAndQueuesTheSelectionAndOpensItsAlbums() throws Exception {
        Artist artist = new Artist(101, "Lin Yue", 2, 3);
        artist.setMid("S101");
        // The page is opened with the Artist parcelled as BUNDLE_ARTIST, with id 101 and mid S101.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineSingerDetailActivity.class)
                .putExtra("BUNDLE_ARTIST", artist);
        final OnlineSingerDetailActivity page = Robolectric.buildActivity(OnlineSingerDetailActivity.class, intent)
                .setup().get();
        Screens.waitUntil(() -> page.songs != null && page.songs.size() == 3, "the singer's songs did not load");
        BaseListFragment songs = null;
        BaseListFragment albums = null;
        // The song and album tabs are found by type among the child fragments of list_container;
        // either stays null if it is absent.
        for (Fragment f : page.getSupportFragmentManager().findFragmentById(R.id.list_container).getChildFragmentManager().getFragments()) {
            if (f instanceof SongListFragment) {
                songs = (BaseListFragment) f;
            } else if (f instanceof AlbumListFragment) {
                albums = (BaseListFragment) f;
            }
        }

        // Play all fills the queue with the singer's three songs, in the order checked below.
        page.findViewById(R.id.detail_play_button).performClick();
        Screens.waitUntil(() -> queue().size() == 3, "play all did not fill the queue");
        assertEquals("[River Song, Lanterns, Moon Over Paper]", queue().toString());

        // A long click starts multi-select, and selecting all then downloading must give one
        // intent that names all three song ids.
        row(songs, 0).performLongClick();
        selectAllAnd(page, songs, R.id.action_download);
        String download = download(page);
        assertTrue(download, download.contains("301") && download.contains("302") && download.contains("303"));
        // Multi-select is started again for the second action; adding all three songs to the three
        // already queued gives six.
        row(songs, 0).performLongClick();
        selectAllAnd(page, songs, R.id.action_add_to_playqueue);
        Screens.waitUntil(() -> queue().size() == 6, "the singer's songs were not added to the queue");

        // albums is assigned inside the loop, so it is not effectively final, and this copy is
        // what the lambda captures.
        final BaseListFragment albumTab = albums;
        Screens.waitUntil(() -> rows(albumTab) == 2, "the singer's albums did not load");
        // Clicking the first album row must start OnlineAlbumDetailActivity with a parcelled Album
        // whose id is 201.
        row(albums, 0).performClick();
        Intent albumPage = shadowOf(page).getNextStartedActivity();
        assertEquals(OnlineAlbumDetailActivity.class.getName(), albumPage.getComponent().getClassName());
        assertEquals(201, ((Album) albumPage.getParcelableExtra("BUNDLE_ALBUM")).getId());
    }

    @Test
    public void albumPagePlaysQueuesDownloadsAndViewsItsSinger() throws Exception {
        Album album = new Album(201, "Night River", "Lin Yue", 0L, 0, 0);
        album.setMid("A201");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineAlbumDetailActivity.class)
                .putExtra("BUNDLE_ALBUM", album);
        final OnlineAlbumDetailActivity page = Robolectric.buildActivity(OnlineAlbumDetailActivity.class, intent)
                .setup().get();
        // The album has two songs in the catalogue.
        Screens.waitUntil(() -> page.songs != null && page.songs.size() == 2, "the album's songs did not load");
        BaseListFragment songs = (BaseListFragment) page.getSupportFragmentManager().findFragmentById(R.id.list_container);

        // Tapping the second row plays the whole album, so the queue holds both songs in album
        // order.
        row(songs, 1).performClick();
        Screens.waitUntil(() -> queue().size() == 2, "tapping a song did not play the album");
        assertEquals("[River Song, Lanterns]", queue().toString());

        // On this page a menu item, not a long click, starts multi-select; selecting all and
        // adding to the queue gives 2 + 2 = 4.
        shadowOf(page).clickMenuItem(R.id.action_add_to_playqueue);
        selectAllAnd(page, songs, R.id.action_add_to_playqueue);
        Screens.waitUntil(() -> queue().size() == 4, "the album was not added to the queue");

        // The download menu item starts multi-select the same way, and the single intent must name
        // both song ids.
        shadowOf(page).clickMenuItem(R.id.action_download);
        selectAllAnd(page, songs, R.id.action_download);
        String download = download(page);
        assertTrue(download, download.contains("301") && download.contains("302"));

        // View singer must open the no-enter-animation singer page with artist id 101.
        shadowOf(page).clickMenuItem(R.id.action_view_singer_detail);
        Intent singer = shadowOf(page).getNextStartedActivity();
        assertEquals(OnlineSingerDetailNoEnterAnimActivity.class.getName(), singer.getComponent().getClassName());
        assertEquals(101, ((Artist) singer.getParcelableExtra("BUNDLE_ARTIST")).getId());
    }
}
