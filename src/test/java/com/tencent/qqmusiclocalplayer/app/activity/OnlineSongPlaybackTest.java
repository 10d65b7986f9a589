/*
 * Drives online-song playback end to end under Robolectric against a local MusicServer built from
 * a catalogue file, with UrlConfig's base property pointing the app at it. setUp hooks
 * ShadowMediaPlayer so that each player the app creates is added to engines, and each address a
 * player opens goes through openStream. openStream records the URL in sources and fetches the WAV
 * header to give the player its length. assertPlays reads both lists to check that the newest
 * player started on the expected stream. The single test plays from search, the singer page and
 * the album page in turn, then stops the server and checks that the app gives up after an error
 * toast.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.fragment.SearchSongListFragment;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.rzdtqqmusiclocalplayer.R;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Songs of the online library played from the search, the singer page and the album page, as the
 * stand-in server streams them. Robolectric's media player stands for the decoder: it opens the
 * address it is given and takes the length from the WAV header the server sends, and refuses an
 * address the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSongPlaybackTest {
    /**
     * Created in setUp and stopped in tearDown; the test also stops it early to make key requests
     * fail, so tearDown calls stop a second time.
     */
    private MusicServer server;
    /**
     * Shadows of the players the app creates, in creation order; assertPlays compares its size
     * with a count taken before an action to find the player that action opened.
     */
    private final List<ShadowMediaPlayer> engines = new ArrayList<>();
    /**
     * URLs handed to the players, in the order openStream saw them, including addresses the server
     * refused; it is wrapped so that additions and the test thread's reads go through one lock.
     */
    private final List<String> sources = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Polls until AppState.isInitializing reads false, so start-up work does not overlap with
        // the server and hooks set up below.
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        // The property is cleared in tearDown, so a later test does not reach this stopped server.
        System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
        // From here on, every data source set on a shadow player is resolved by openStream, so a
        // player only prepares an address the server answers with 200.
        ShadowMediaPlayer.setMediaInfoProvider(this::openStream);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> engines.add(shadow));
        // Binds the playback service once the server and player hooks are in place; tearDown
        // releases it.
        LocalPlayback.bindService();
    }

    @After
    public void tearDown() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
        server.stop();
        LocalPlayback.release();
    }

    /**
     * Returns null, which makes the player refuse the source, on any non-200 status or any
     * exception; otherwise it returns the stream's length in milliseconds, read from its WAV
     * header.
     */
    private ShadowMediaPlayer.MediaInfo openStream(DataSource source) {
        try {
            // DataSource keeps the address in a private field named dataSource, so it is read by
            // reflection; the URL is recorded before the request, so refused opens are listed too.
            Field address = DataSource.class.getDeclaredField("dataSource");
            address.setAccessible(true);
            String url = (String) address.get(source);
            sources.add(url);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            // A canonical WAV header is 44 bytes; readFully either fills all of them or throws,
            // and the catch below turns that into null.
            byte[] header = new byte[44];
            new DataInputStream(connection.getInputStream()).readFully(header);
            connection.disconnect();
            ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            // Offset 40 holds the data chunk's byte count and offset 28 the byte rate, both
            // little-endian; length = bytes * 1000 / rate, computed in long so the product does
            // not overflow int. For example, 20000 bytes at 4000 bytes a second give 5000 ms.
            return new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(40) * 1000L / wav.getInt(28)), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The song plays from its stream on the server, opened after the engines so far: the player's
     * song, started, at its length, its position moving.
     */
    private void assertPlays(int enginesBefore, String name, long id, int seconds) throws Exception {
        PlayerHelper helper = PlayerHelper.getInstance();
        // All three must hold together: the helper's current song has the given name, at least one
        // player was created after enginesBefore, and the newest one is STARTED.
        Screens.waitUntil(() -> helper.getCurrentSong() != null && name.equals(helper.getCurrentSong().getName())
                && engines.size() > enginesBefore && engines.get(engines.size() - 1).getState() == ShadowMediaPlayer.State.STARTED,
                name + " did not play");
        // The newest recorded source belongs to the player just started; for id 301 it must begin
        // with the base URL followed by /stream/301?vkey=, so the song was streamed with a key
        // from this server.
        String url = sources.get(sources.size() - 1);
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/stream/" + id + "?vkey="));
        // getProgress gives the song's length, as the player screens read it.
        assertEquals(seconds * 1000L, helper.getProgress());
        // Five seconds of looper time must move the position by at least 5000 ms, which shows the
        // player is advancing and not paused.
        long position = helper.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(name + " stood still", helper.getCurrentPosition() >= position + 5000);
        // The player takes a new list at most every 500 ms of real time, as a user taps.
        Thread.sleep(600);
    }

    /**
     * The song tab is found among the child fragments of the fragment in search_online_container;
     * a keyword that yields any count other than three songs ends in a timeout.
     */
    private static BaseListFragment searchSongs(String keyword) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchOnlineActivity.class)
                .putExtra("query_text", keyword);
        SearchOnlineActivity screen = Robolectric.buildActivity(SearchOnlineActivity.class, intent).setup().get();
        Fragment tabs = screen.getSupportFragmentManager().findFragmentById(R.id.search_online_container);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof SearchSongListFragment) {
                BaseListFragment songs = (BaseListFragment) f;
                Screens.waitUntil(() -> songs.adapter != null && songs.adapter.getData() != null
                        && songs.adapter.getData().size() == 3, "the song tab did not fill");
                return songs;
            }
        }
        // Reached only when no child fragment is a SearchSongListFragment.
        throw new AssertionError("no song tab");
    }

    @Test
    public void onlineSongsPlayFromTheServerAndFollowEachOther() throws Exception {
        BaseListFragment found = searchSongs("River");
        RecyclerView rows = (RecyclerView) found.getView().findViewById(R.id.recyclerview);
        // Lets the result list lay out its rows before the first one is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DetailScreensTest.clickFirstRow(rows);
        // No player existed before this click, so any created engine counts as new.
        assertPlays(0, "River Song", 301, 215);

        // The singer page is built straight from an Artist extra; it must list three songs before
        // its play button is used.
        Artist artist = new Artist(101, "Lin Yue", 2, 3);
        artist.setMid("S101");
        OnlineSingerDetailActivity singer = Robolectric.buildActivity(OnlineSingerDetailActivity.class,
                new Intent().putExtra("BUNDLE_ARTIST", artist)).setup().get();
        Screens.waitUntil(() -> singer.songs != null && singer.songs.size() == 3, "the singer's songs did not load");
        // Counting engines before the click lets assertPlays skip the player left from the search
        // step.
        int before = engines.size();
        singer.findViewById(R.id.detail_play_button).performClick();
        assertPlays(before, "River Song", 301, 215);
        before = engines.size();
        // River Song lasts 215 s and assertPlays already ran it for 5 s, so 211 more seconds bring
        // it to 216 s, past its end; the queue must then move on to Lanterns (id 302, 198 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(211));
        assertPlays(before, "Lanterns", 302, 198);

        // The album page is built from an Album extra with mid A203; it must list two songs, and
        // its play button starts Harbour Night (id 304, 260 s).
        Album album = new Album(203, "Tidewater", "Harbour Lights", 102L, 0, 0);
        album.setMid("A203");
        OnlineAlbumDetailActivity page = Robolectric.buildActivity(OnlineAlbumDetailActivity.class,
                new Intent().putExtra("BUNDLE_ALBUM", album)).setup().get();
        Screens.waitUntil(() -> page.songs != null && page.songs.size() == 2, "the album's songs did not load");
        before = engines.size();
        page.findViewById(R.id.detail_play_button).performClick();
        assertPlays(before, "Harbour Night", 304, 260);
        // Each song's player ends its thread when the next one replaces it.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> "UrlPlayer".equals(t.getName())).count());

        // With the server gone no key can be had: the app says the song can't be played, tries
        // the rest of the queue and stops on its last song instead of going round again.
        server.stop();
        // The first search row now needs a key from the stopped server; the search list is the
        // queue here, and Still River is its last song.
        DetailScreensTest.clickFirstRow(rows);
        String error = RuntimeEnvironment.getApplication().getString(R.string.toast_play_error_message);
        // Waits for the error toast, for playback to be stopped, and for Still River as the
        // current song, which shows that every song of the queue was tried.
        Screens.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()) && !PlayerHelper.getInstance().isPlaying()
                && PlayerHelper.getInstance().getCurrentSong() != null
                && "Still River".equals(PlayerHelper.getInstance().getCurrentSong().getName()), "no error was shown");
        // Snapshots of the player and toast counts; after one second of real time and one of
        // looper time neither may grow, so the queue does not wrap back to its start and try
        // again.
        int opened = engines.size();
        int toasts = ShadowToast.shownToastCount();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(opened, engines.size());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
