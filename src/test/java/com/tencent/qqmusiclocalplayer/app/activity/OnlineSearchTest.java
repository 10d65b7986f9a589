/*
 * Robolectric tests of SearchOnlineActivity and the online singer and album pages it opens, run
 * against a MusicServer on stubs/server/catalogue.json that startServer starts before each test
 * and stopServer stops after. Each search screen is built from an intent whose query_text extra
 * holds the keyword; tab finds a result tab by fragment class, and rows reads its row count. The
 * second test follows one path through the screens: it checks row pictures by colour, opens a
 * singer page and from it an album page, and checks each page's cover and the header tint taken
 * from it. Colours are read through DetailMenusTest helpers and compared by RGB value or by hue.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseDetailActivity;
import com.tencent.qqmusiclocalplayer.app.fragment.AlbumListFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.SearchAlbumListFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.SearchSingerFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.SearchSongListFragment;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchAlbumItem;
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
import java.time.Duration;

/** Online search as the local search hands its keyword over, against the stand-in music server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {
    /**
     * Set in startServer before each test and stopped in stopServer.
     */
    private MusicServer server;

    @Before
    public void startServer() throws Exception {
        // Waits, without a timeout, until app startup has finished before starting the server.
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
        server.stop();
    }

    /**
     * Returns the first child fragment of the search_online_container fragment that is an instance
     * of type; otherwise an AssertionError names the class.
     */
    private static BaseListFragment tab(SearchOnlineActivity screen, Class<?> type) {
        Fragment tabs = screen.getSupportFragmentManager().findFragmentById(R.id.search_online_container);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (BaseListFragment) f;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * Returns -1 while the adapter or its data is missing, so a wait can tell "not loaded" from
     * "empty".
     */
    private static int rows(BaseListFragment list) {
        return list.adapter == null || list.adapter.getData() == null ? -1 : list.adapter.getData().size();
    }

    @Test
    public void keywordFillsTheSongSingerAndAlbumTabs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchOnlineActivity.class)
                .putExtra("query_text", "River");
        final SearchOnlineActivity screen = Robolectric.buildActivity(SearchOnlineActivity.class, intent).setup().get();
        final BaseListFragment songs = tab(screen, SearchSongListFragment.class);
        // Three catalogue songs match "River".
        Screens.waitUntil(() -> rows(songs) == 3, "the song tab did not fill");

        // A new query on the same screen refreshes its tabs; "harbour" matches one singer.
        screen.searchView.setQuery("harbour", true);
        final BaseListFragment singers = tab(screen, SearchSingerFragment.class);
        Screens.waitUntil(() -> rows(singers) == 1, "the singer tab did not fill");
        // The same intent object is reused with a new query_text to build a second screen, whose
        // album tab must hold one result for "moon".
        intent.putExtra("query_text", "moon");
        final SearchOnlineActivity albumSearch = Robolectric.buildActivity(SearchOnlineActivity.class, intent).setup().get();
        final BaseListFragment albums = tab(albumSearch, SearchAlbumListFragment.class);
        Screens.waitUntil(() -> rows(albums) == 1, "the album tab did not fill");
    }

    /** Waits until the image shows the catalogue's picture of that colour (the stand-in draws plain squares). */
    private static void waitForPicture(ImageView image, int rgb, String what) throws Exception {
        // The alpha byte is masked off so that only RGB is compared; an opaque 0xFF1565C0, for
        // example, matches 0x1565C0.
        Screens.waitUntil(() -> (DetailMenusTest.shownColor(image) & 0xFFFFFF) == rgb, what + " does not show its picture");
    }

    /** Waits until the page's header is tinted from its picture: a colour of the picture's hue. */
    private static void waitForTint(BaseDetailActivity page, int rgb) throws Exception {
        // Only the hue (index 0 of the HSV array) is compared, within 2 degrees, so the header may
        // be lighter or darker than the picture; tint is refilled on each poll.
        float[] picture = new float[3];
        float[] tint = new float[3];
        Color.colorToHSV(rgb, picture);
        Screens.waitUntil(() -> {
            Color.colorToHSV(DetailMenusTest.headerColor(page), tint);
            return Math.abs(tint[0] - picture[0]) < 2;
        }, "the header was not tinted from the picture");
    }

    @Test
    public void rowsShowTheirPicturesAndOpenTheirOnlinePagesWithSongs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchOnlineActivity.class)
                .putExtra("query_text", "harbour");
        final SearchOnlineActivity screen = Robolectric.buildActivity(SearchOnlineActivity.class, intent).setup().get();
        final BaseListFragment singers = tab(screen, SearchSingerFragment.class);
        Screens.waitUntil(() -> rows(singers) == 1, "the singer tab did not fill");
        // The catalogue draws Tidewater, the album of both songs, in #1565C0 and Harbour Lights in #00838F.
        final BaseListFragment songs = tab(screen, SearchSongListFragment.class);
        // Two catalogue songs match "harbour".
        Screens.waitUntil(() -> rows(songs) == 2, "the song tab did not fill");
        // Lets the list lay out its rows before child 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView songRows = (RecyclerView) songs.getView().findViewById(R.id.recyclerview);
        waitForPicture((ImageView) songRows.getChildAt(0).findViewById(R.id.image), 0x1565C0, "the song row");
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(2).select();
        RecyclerView singerRows = (RecyclerView) singers.getView().findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Harbour Lights", ((TextView) singerRows.getChildAt(0).findViewById(R.id.text_item_title)).getText().toString());
        waitForPicture((ImageView) singerRows.getChildAt(0).findViewById(R.id.image), 0x00838F, "the singer row");
        // The click starts the singer page, and the intent it started is then used to build that
        // activity.
        DetailScreensTest.clickFirstRow(singerRows);
        Intent singerPage = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlineSingerDetailActivity.class.getName(), singerPage.getComponent().getClassName());
        final OnlineSingerDetailActivity singer = Robolectric.buildActivity(OnlineSingerDetailActivity.class, singerPage)
                .setup().get();
        Screens.waitUntil(() -> singer.songs != null && singer.songs.size() == 2, "the singer's songs did not load");
        assertEquals("Harbour Lights", singer.songs.get(0).getSinger());
        assertEquals("Harbour Lights", singer.infoText.getText().toString());
        waitForPicture(singer.coverImage, 0x00838F, "the singer page");
        waitForTint(singer, 0x00838F);
        // A row of the singer page's album tab opens that album's online page with its songs.
        BaseListFragment singerAlbums = null;
        // Keeps the last AlbumListFragment among the children; singerAlbums stays null if there is
        // none.
        for (Fragment f : singer.getSupportFragmentManager().findFragmentById(R.id.list_container).getChildFragmentManager().getFragments()) {
            singerAlbums = f instanceof AlbumListFragment ? (BaseListFragment) f : singerAlbums;
        }
        // Final copy so that the lambda can capture it.
        final BaseListFragment albumTab = singerAlbums;
        Screens.waitUntil(() -> rows(albumTab) == 1, "the singer's albums did not load");
        ((TabLayout) singer.findViewById(R.id.artist_tabs)).getTabAt(1).select();
        DetailScreensTest.clickFirstRow((RecyclerView) albumTab.getView().findViewById(R.id.recyclerview));
        // Built from the intent that the singer page's album row started.
        final OnlineAlbumDetailActivity tidewater = Robolectric.buildActivity(OnlineAlbumDetailActivity.class,
                shadowOf(singer).getNextStartedActivity()).setup().get();
        Screens.waitUntil(() -> tidewater.songs != null && tidewater.songs.size() == 2, "the album's songs did not load");
        assertEquals("Harbour Night", tidewater.songs.get(0).getName());
        waitForPicture(tidewater.coverImage, 0x1565C0, "the album page");
        waitForTint(tidewater, 0x1565C0);

        intent.putExtra("query_text", "moon");
        final SearchOnlineActivity albumSearch = Robolectric.buildActivity(SearchOnlineActivity.class, intent).setup().get();
        final BaseListFragment albums = tab(albumSearch, SearchAlbumListFragment.class);
        // The count alone is not enough; the wait also requires the first result to be Paper Moon.
        Screens.waitUntil(() -> rows(albums) == 1
                && "Paper Moon".equals(((SearchAlbumItem) albums.adapter.getData().get(0)).getName()),
                "the album tab did not fill");
        ((TabLayout) albumSearch.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView albumRows = (RecyclerView) albums.getView().findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Each laid-out row whose title contains "Moon" must show the expected colour and is then
        // clicked; rows without a title view are skipped.
        for (int i = 0; i < albumRows.getChildCount(); i++) {
            TextView title = (TextView) albumRows.getChildAt(i).findViewById(R.id.text_item_title);
            if (title != null && title.getText().toString().contains("Moon")) {
                waitForPicture((ImageView) albumRows.getChildAt(i).findViewById(R.id.image), 0xF9A825, "the album row");
                albumRows.getChildAt(i).performClick();
            }
        }
        // Only the next intent started by this screen is read, so it must be the album page.
        Intent albumPage = shadowOf(albumSearch).getNextStartedActivity();
        assertEquals(OnlineAlbumDetailActivity.class.getName(), albumPage.getComponent().getClassName());
        final OnlineAlbumDetailActivity album = Robolectric.buildActivity(OnlineAlbumDetailActivity.class,
                albumPage).setup().get();
        Screens.waitUntil(() -> album.songs != null && !album.songs.isEmpty(), "the album's songs did not load");
        assertEquals("Moon Over Paper", album.songs.get(0).getName());
    }
}
