/*
 * Runs the app's online requests against a local MusicServer that is built once for the class from
 * a catalogue file. Before each test the base-URL system property is pointed at that server, and
 * it is cleared after each test. Search tests send a SearchRequest through NetworkManager with a
 * Reply callback. Controller tests start a controller with a Screen callback. Both then block in
 * await, which polls a condition while running whatever has been posted to the main looper. The
 * last test checks that an HTTP error reply and a refused connection end in the error state rather
 * than in a result.
 */
package com.tencent.qqmusiclocalplayer.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.common.config.UrlConfig;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.request.RequestFactory;
import com.tencent.qqmusiclocalplayer.network.request.SearchRequest;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.SearchJsonInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.item.NewSongItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchAlbumItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchSingerItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SingerAlbumItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SongItem;
import com.tencent.qqmusiclocalplayer.protocol.controller.AlbumSongsController;
import com.tencent.qqmusiclocalplayer.protocol.controller.BaseProtocolController;
import com.tencent.qqmusiclocalplayer.protocol.controller.ProtocolCallback;
import com.tencent.qqmusiclocalplayer.protocol.controller.SingerAlbumController;
import com.tencent.qqmusiclocalplayer.protocol.controller.SingerSongController;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import musicserver.MusicServer;

/**
 * Each online request as its screen sends it, against the stand-in server, down to the parsed
 * models; an error reply and an unreachable server reach the caller's error path.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineRequestsTest {
    /**
     * Shared by every test in the class; startServer creates it before any test runs and
     * stopServer stops it after all of them.
     */
    private static MusicServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The tests never assume a port; every address is read back from getBaseUrl.
        server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // This is set again before each test because the error test overwrites the property with
        // an unreachable address.
        System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
    }

    @After
    public void clearServer() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
    }

    /** Keeps the last reply or error code of one request. */
    static class Reply extends NetworkCallback {
        /**
         * Stays null when the request fails, so done can tell the two outcomes apart.
         */
        NetworkResponse response;
        /**
         * Boxed so that null can mean no error has arrived; a primitive would read 0 in both
         * cases.
         */
        Integer error;

        @Override
        public void onSuccess(NetworkResponse response) {
            this.response = response;
        }

        @Override
        public void onError(int code, String message) {
            // The message is dropped; only the code is kept, for done and for the tests'
            // assertions.
            error = code;
        }

        boolean done() {
            // If neither callback ever fires, this stays false and await fails after its 10-second
            // limit.
            return response != null || error != null;
        }
    }

    /**
     * Checks the condition every 10 ms for up to 10 s. Each round idles the Robolectric main
     * looper so that callbacks posted there run on this test thread; without this, a condition set
     * by such a callback would never become true.
     */
    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            // Fails the test with this message as soon as the deadline passes and the condition is
            // still false.
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sends one search and blocks until it answers. It asserts that no error code came back, then
     * casts the result to SearchJsonInfo.
     */
    private SearchJsonInfo search(String keyword, int pageSize, String tab, int page) throws Exception {
        final Reply reply = new Reply();
        SearchRequest request = RequestFactory.createSearchRequest(keyword, 0, pageSize, tab, page);
        NetworkManager.getInstance().sendRequest(request, reply);
        await(reply::done);
        assertEquals(null, reply.error);
        return (SearchJsonInfo) reply.response.getResult();
    }

    @Test
    public void songSearchMatchesTheKeywordAndPages() throws Exception {
        // "river" is in two song names and in the album of a third.
        SearchJsonInfo first = search("River", 2, SearchRequest.TAB_FIRST, 1);
        // With three matches and a page size of 2, page 1 holds two songs and page 2 holds the
        // third.
        SearchJsonInfo second = search("River", 2, SearchRequest.TAB_FIRST, 2);
        List<String> names = new ArrayList<String>();
        for (NewSongItem item : first.getBody().getItem_song()) {
            names.add(item.getName());
        }
        // A next page of 2 after page 1 means more results follow.
        assertEquals(2, first.getMeta().getNextpage());
        for (NewSongItem item : second.getBody().getItem_song()) {
            names.add(item.getName());
        }
        // -1 marks the last page, so the three names below are the full result across both pages.
        assertEquals(-1, second.getMeta().getNextpage());
        assertEquals("[River Song, Lanterns, Still River]", names.toString());
        // The first song carries nested data: a singer list, an album object and an interval of
        // 215.
        NewSongItem song = first.getBody().getItem_song().get(0);
        assertEquals("Lin Yue", song.getSinger().get(0).getName());
        assertEquals("Night River", song.getAlbum().getName());
        assertEquals(215, song.getInterval());
    }

    @Test
    public void singerAndAlbumSearchesReadTheirTabs() throws Exception {
        // The page size of 30 is larger than the number of matches, so a single page holds them
        // all.
        SearchJsonInfo singers = search("harbour", 30, SearchRequest.TAB_SECOND, 1);
        SearchSingerItem singer = singers.getBody().getSinger().get(0);
        assertEquals(1, singers.getBody().getSinger().size());
        assertEquals("Harbour Lights", singer.getSingerName());
        // The highlighted form wraps the matched part of the name in em tags; the lowercase
        // keyword still matched the capitalised name.
        assertEquals("<em>Harbour</em> Lights", singer.getSingerName_hilight());
        assertEquals(2, singer.getSongNum());

        SearchJsonInfo albums = search("moon", 30, SearchRequest.TAB_THIRD, 1);
        SearchAlbumItem album = albums.getBody().getItem_album().get(0);
        assertEquals(1, albums.getBody().getItem_album().size());
        assertEquals("Paper Moon", album.getName());
        assertEquals("Lin Yue", album.getSinger());
        // A single page of results also reports -1, because there is no next page.
        assertEquals(-1, albums.getMeta().getNextpage());
    }

    /** Records the controller's state changes as the screens' callbacks see them. */
    static class Screen implements ProtocolCallback {
        boolean content;
        /**
         * -1 means no state change has been reported yet; load waits until this changes or content
         * is shown.
         */
        int state = -1;

        public void onStartLoad() {
        }

        public void onStateChanged(int state) {
            this.state = state;
        }

        public void onShowContent() {
            content = true;
        }

        public void onShowLoading() {
        }

        public void onShowEmpty() {
        }

        public void onPreLoad() {
        }

        public void onFinished() {
        }
    }

    /**
     * The callback is attached before startLoad so that no callback fired by the load is missed.
     * The method returns once content is shown or any state change arrives.
     */
    private Screen load(BaseProtocolController controller) throws Exception {
        final Screen screen = new Screen();
        controller.setCallback(screen);
        controller.startLoad();
        // Ending on either signal lets the error test inspect the state instead of timing out.
        await(() -> screen.content || screen.state != -1);
        return screen;
    }

    @Test
    public void singerSongsAndAlbumsComeFromThatSinger() throws Exception {
        // 101 is the singer id passed to the controller; that singer has three songs spread over
        // two albums.
        SingerSongController songs = new SingerSongController(RuntimeEnvironment.getApplication(), 101);
        assertTrue(load(songs).content);
        List<String> names = new ArrayList<String>();
        for (NewSongItem item : songs.getSongList()) {
            names.add(item.getName());
        }
        assertEquals("[River Song, Lanterns, Moon Over Paper]", names.toString());
        assertEquals(3, songs.getSongNum());
        assertEquals(2, songs.getAlbumNum());

        // A second controller for singer 102, whose only album is checked below.
        SingerAlbumController albums = new SingerAlbumController(RuntimeEnvironment.getApplication(), 102);
        assertTrue(load(albums).content);
        SingerAlbumItem album = albums.getAlbumList().get(0);
        assertEquals(1, albums.getAlbumList().size());
        assertEquals("Tidewater", album.getName());
        assertEquals("A203", album.getAlbummid());
    }

    @Test
    public void albumDetailListsItsSongs() throws Exception {
        AlbumSongsController album = new AlbumSongsController(RuntimeEnvironment.getApplication(), 203);
        assertTrue(load(album).content);
        List<String> names = new ArrayList<String>();
        for (SongItem item : album.getSongList()) {
            names.add(item.getSongname());
        }
        assertEquals("[Harbour Night, Low Tide]", names.toString());
        // The subtitle of the album detail is the singer's name.
        assertEquals("Harbour Lights", album.getSubtitle());
    }

    @Test
    public void errorReplyAndUnreachableServerReachTheErrorPath() throws Exception {
        // The server has no singer 999 and answers with an HTTP error.
        Screen screen = load(new SingerSongController(RuntimeEnvironment.getApplication(), 999));
        // On the HTTP error the controller reports state 2 through onStateChanged.
        assertEquals(2, screen.state);

        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so requests to that port are refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        // Overrides the address set by pointAtServer for the rest of this test; clearServer
        // removes it afterwards.
        System.setProperty(UrlConfig.BASE_PROPERTY, "http://127.0.0.1:" + port);
        final Reply reply = new Reply();
        NetworkManager.getInstance().sendRequest(RequestFactory.createSearchRequest("river", 0, 30, SearchRequest.TAB_FIRST, 1), reply);
        await(reply::done);
        // Only checks that no response was delivered; the error code itself is not asserted.
        assertEquals(null, reply.response);
    }
}
