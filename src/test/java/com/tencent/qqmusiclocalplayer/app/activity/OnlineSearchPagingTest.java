/*
 * Robolectric tests for load-more paging on the online search tabs and the online singer page, the
 * server's keyword suggestion and singer header, and retry after a failed request. Some tests
 * serve stubs/server/catalogue.json. Others call serveEchoCatalogue, which writes a generated
 * catalogue with known counts into the temporary folder and serves it, so that page sizes can be
 * checked. serve must run before any activity is built, because it sets UrlConfig.BASE_PROPERTY to
 * the server's address. stopServer clears the property and stops a server only if one was started.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.fragment.AlbumListFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.SearchAlbumListFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.SearchSingerFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.SearchSongListFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.SongListFragment;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.rzdtqqmusiclocalplayer.R;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Load-more paging of the online search tabs and the online singer page, the server's keyword
 * suggestion and direct result, and retry after an error.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchPagingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stays null until serve runs; the retry test has no server during its first half.
     */
    private MusicServer server;

    @Before
    public void waitForStart() throws Exception {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
    }

    @After
    public void stopServer() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    private void serve(File catalogue) throws Exception {
        // Port 0 lets the server pick a free port.
        server = new MusicServer(catalogue, 0);
        System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
    }

    /**
     * Builds a search screen whose keyword comes in the query_text extra; the tests wait for its
     * tabs to fill without setting a query.
     */
    private static SearchOnlineActivity search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchOnlineActivity.class)
                .putExtra("query_text", keyword);
        return Robolectric.buildActivity(SearchOnlineActivity.class, intent).setup().get();
    }

    /**
     * Returns the first child fragment of the search_online_container fragment that is an instance
     * of type; if there is none, an AssertionError names the missing class.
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
     * Returns -1 while the adapter or its data is missing, so a wait for 0 rows cannot pass before
     * loading.
     */
    private static int rows(BaseListFragment list) {
        return list.adapter == null || list.adapter.getData() == null ? -1 : list.adapter.getData().size();
    }

    /**
     * Appends an object with id, mid "M" + id and name to the array and returns it so the caller
     * can add fields; id 2005, for example, gives mid "M2005".
     */
    private static JsonObject entry(JsonArray list, int id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("mid", "M" + id);
        item.addProperty("name", name);
        list.add(item);
        return item;
    }

    /**
     * 35 singers, 35 albums and 101 songs hold "echo"; the albums and songs are all the first
     * singer's.
     */
    private void serveEchoCatalogue() throws Exception {
        JsonArray singers = new JsonArray();
        JsonArray albums = new JsonArray();
        JsonArray songs = new JsonArray();
        // One loop builds all three arrays. Each i from 1 to 35 adds singer i and album 1000 + i,
        // and every i adds song 2000 + i, giving singers 1–35, albums 1001–1035 and songs
        // 2001–2101. Every album and song names singer 1, and every song names album 1001.
        for (int i = 1; i <= 101; i++) {
            if (i <= 35) {
                entry(singers, i, "Echo Singer " + i);
                JsonObject album = entry(albums, 1000 + i, "Echo Album " + i);
                album.addProperty("singer", 1);
                album.addProperty("publish_date", "2020-01-01");
            }
            JsonObject song = entry(songs, 2000 + i, "Echo Song " + i);
            song.addProperty("singer", 1);
            song.addProperty("album", 1001);
            song.addProperty("interval", 200);
        }
        JsonObject catalogue = new JsonObject();
        catalogue.add("singers", singers);
        catalogue.add("albums", albums);
        catalogue.add("songs", songs);
        // The file lives in the rule's temporary folder, so it is deleted after each test.
        File file = folder.newFile("catalogue.json");
        Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
        serve(file);
    }

    /** Waits for the first page, scrolls the list to its end and waits for the next page. */
    private static void scrollForNextPage(final BaseListFragment list, final int first, final int then) throws Exception {
        // The 100 ms idle lets the RecyclerView lay out the first page, and scrolling by 1000000
        // pixels reaches its end whatever the row height.
        String name = list.getClass().getSimpleName();
        Screens.waitUntil(() -> rows(list) == first, "the first page did not fill " + name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) list.getView().findViewById(R.id.recyclerview)).scrollBy(0, 1000000);
        Screens.waitUntil(() -> rows(list) == then, "the next page did not follow in " + name);
    }

    @Test
    public void scrollingToTheEndOfEachTabLoadsItsNextPage() throws Exception {
        serveEchoCatalogue();
        // A first search whose one singer fits the tab leaves that tab at its end.
        SearchOnlineActivity screen = search("singer 35");
        final BaseListFragment singers = tab(screen, SearchSingerFragment.class);
        Screens.waitUntil(() -> rows(singers) == 1, "the singer tab did not fill");
        // Lets the first search settle before the second query replaces it on the same screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.searchView.setQuery("echo", true);
        // 101 songs fill 30 rows, then 60 after one scroll; 35 singers and 35 albums go from 30 to
        // 35, the second page holding the last five.
        scrollForNextPage(tab(screen, SearchSongListFragment.class), 30, 60);
        scrollForNextPage(tab(screen, SearchSingerFragment.class), 30, 35);
        scrollForNextPage(tab(screen, SearchAlbumListFragment.class), 30, 35);
    }

    @Test
    public void scrollingTheOnlineSingerPageLoadsTheNextPageOfSongsAndAlbums() throws Exception {
        serveEchoCatalogue();
        // Singer 1 is the one that every generated song and album names.
        Artist artist = new Artist(1, "Echo Singer 1", 35, 101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineSingerDetailActivity.class)
                .putExtra("BUNDLE_ARTIST", artist);
        OnlineSingerDetailActivity page = Robolectric.buildActivity(OnlineSingerDetailActivity.class, intent)
                .setup().get();
        int tabs = 0;
        for (Fragment f : page.getSupportFragmentManager().findFragmentById(R.id.list_container).getChildFragmentManager().getFragments()) {
            if (f instanceof SongListFragment) {
                // On the singer page the first song page holds 100 and the next adds the last one,
                // giving 101, while the album tab goes from 30 to 35.
                scrollForNextPage((BaseListFragment) f, 100, 101);
                tabs++;
            } else if (f instanceof AlbumListFragment) {
                scrollForNextPage((BaseListFragment) f, 30, 35);
                tabs++;
            }
        }
        // Both tabs must be found; without this check a missing tab would let the loop pass
        // without scrolling anything.
        assertEquals(2, tabs);
        // page.songs must hold all 101 songs once the second page has arrived.
        assertEquals(101, page.songs.size());
    }

    @Test
    public void suggestedKeywordIsSearchedAndTheToastSearchesTheOriginal() throws Exception {
        serve(new File("stubs/server/catalogue.json"));
        // The server is expected to search "river" instead of "rivr", as the toast text says, and
        // the three "river" songs fill the tab.
        SearchOnlineActivity screen = search("rivr");
        final BaseListFragment songs = tab(screen, SearchSongListFragment.class);
        Screens.waitUntil(() -> rows(songs) == 3, "the suggested keyword's songs did not show");
        TextView toast = (TextView) songs.getView().findViewById(R.id.text_song_list_toast);
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals("Showing results for river. Search instead for rivr", toast.getText().toString());
        // Both keywords are highlighted, with no tags left in the text.
        Spanned prompt = (Spanned) toast.getText();
        // One ForegroundColorSpan for each of the two keywords.
        assertEquals(2, prompt.getSpans(0, prompt.length(), ForegroundColorSpan.class).length);

        // Clicking the toast searches "rivr" itself, which matches no song, so the count falls to
        // 0; it is not -1, because data is present.
        toast.performClick();
        Screens.waitUntil(() -> rows(songs) == 0, "the original keyword was not searched");
        assertTrue(!toast.getText().toString().contains("rivr"));
    }

    @Test
    public void aSingersNameShowsTheSingerAboveTheSongsAndOpensItsPage() throws Exception {
        serve(new File("stubs/server/catalogue.json"));
        // The keyword is a singer's name, so the song tab's first laid-out child is a singer
        // header above the songs.
        SearchOnlineActivity screen = search("Lin Yue");
        final BaseListFragment songs = tab(screen, SearchSongListFragment.class);
        Screens.waitUntil(() -> rows(songs) == 3, "the singer's songs did not show");
        RecyclerView rows = (RecyclerView) songs.getView().findViewById(R.id.recyclerview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View header = rows.getChildAt(0);
        assertEquals("Lin Yue", ((TextView) header.findViewById(R.id.text_item_title)).getText().toString());
        // The header click must open the no-enter-animation singer page with that singer's id and
        // name.
        header.performClick();
        Intent singer = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlineSingerDetailNoEnterAnimActivity.class.getName(), singer.getComponent().getClassName());
        Artist artist = singer.getParcelableExtra("BUNDLE_ARTIST");
        assertEquals(101, artist.getId());
        assertEquals("Lin Yue", artist.getName());
    }

    @Test
    public void retryAfterTheServerIsUpShowsTheResults() throws Exception {
        // Binding port 0 finds a free port, and closing the socket right after leaves a port with
        // nothing listening, so the first search fails.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty(UrlConfig.BASE_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        SearchOnlineActivity screen = search("River");
        final BaseListFragment songs = tab(screen, SearchSongListFragment.class);
        final View error = songs.getView().findViewById(R.id.view_error);
        Screens.waitUntil(() -> error.getVisibility() == View.VISIBLE, "no error view without a server");

        // serve resets the base property to the new server's address before retry is clicked.
        serve(new File("stubs/server/catalogue.json"));
        songs.getView().findViewById(R.id.error_retry_button).performClick();
        Screens.waitUntil(() -> rows(songs) == 3, "retry did not show the songs");
        // Once the results arrive the error view is hidden again.
        assertEquals(View.GONE, error.getVisibility());
    }
}
