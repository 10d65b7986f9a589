/*
 * Each test opens a detail screen from its list and checks its header. Setup first waits for the
 * application's setup and points UrlConfig at a fresh catalogue server. It then forgets the
 * library and inserts three songs that share one singer and one album, and builds a plain host
 * activity. The first checks concern the picture the server supplies and its cached URL. The rest
 * check that scrolling moves the cover and tabs by the scroll offset, fades in the toolbar
 * background and shows the title only when collapsed. tearDown releases the player and idles the
 * looper before clearing the property and stopping the server.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.fragment.AlbumListFragment2;
import com.tencent.qqmusiclocalplayer.app.fragment.ArtistListFragment;
import com.tencent.qqmusiclocalplayer.business.album.ImageUrlCacheManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import androidx.test.platform.app.InstrumentationRegistry;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The album and singer screens' headers: the picture the album-info server names, and the header following the list. */
@RunWith(RobolectricTestRunner.class)
public class DetailHeaderTest {
    private MusicServer server;
    /**
     * The activity handed to openFromList as the host for the list fragment.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
        DetailScreensTest.forgetLibrary();
        ArrayList<SongInfo> songs = new ArrayList<>();
        // All three share singer id 7 and album id 10, so they form one album and one singer. The
        // count 3 passed to openFromList below matches them.
        for (int i = 1; i <= 3; i++) {
            SongInfo song = new SongInfo(i, 0);
            song.setName("Song" + i);
            song.setSinger("Lin Yue");
            song.setSingerId(7);
            song.setAlbum("Night River");
            song.setAlbumId(10);
            song.setTrack(i);
            // Only database rows are written; these paths are not created on disk.
            song.setFilePath("/sdcard/Music/Song" + i + ".mp3");
            song.setDuration(200000);
            songs.add(song);
        }
        // insertSongs reports success as a boolean, so a failed insert stops the test here.
        assertTrue(new UserDBAdapter(RuntimeEnvironment.getApplication()).insertSongs(songs));
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Releasing the player and idling the looper lets its posted work finish before the next
        // test starts.
        PlayerHelper.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(UrlConfig.BASE_PROPERTY);
        server.stop();
    }

    @Test
    public void albumWithoutPictureShowsTheServersPictureAndCachesItsUrl() throws Exception {
        AlbumListFragment2 albums = new AlbumListFragment2();
        albums.setListType(0x10000000);
        final AlbumDetailActivity album = DetailScreensTest.openFromList(host, albums, AlbumDetailActivity.class, 3);
        // The catalogue draws Night River's picture in #2E7D32.
        Screens.waitUntil(() -> (DetailMenusTest.shownColor(album) & 0xFFFFFF) == 0x2E7D32, "the server's picture is not the header");
        // The URL the header loaded from must be kept in the URL cache under the album's key.
        assertEquals(server.getBaseUrl() + "/picture/A201/300.png",
                ImageUrlCacheManager.getInstance().getUrl(ImageUrlCacheManager.albumKey(album.album.getId())));
    }

    @Test
    public void albumHeaderFollowsTheList() throws Exception {
        AlbumListFragment2 albums = new AlbumListFragment2();
        albums.setListType(0x10000000);
        AlbumDetailActivity album = DetailScreensTest.openFromList(host, albums, AlbumDetailActivity.class, 3);
        RecyclerView list = (RecyclerView) album.findViewById(R.id.list_container).findViewById(R.id.recyclerview);
        View toolbarBg = album.findViewById(R.id.toolbar_bg);
        // A 100 px scroll moves the cover and its layout up by exactly 100, within 0.5. The
        // toolbar background is only partly faded in and the title stays empty.
        list.scrollBy(0, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-100f, album.coverImage.getTranslationY(), 0.5f);
        assertEquals(-100f, album.findViewById(R.id.layout_image).getTranslationY(), 0.5f);
        assertTrue(toolbarBg.getAlpha() > 0f && toolbarBg.getAlpha() < 1f);
        assertEquals("", album.getSupportActionBar().getTitle().toString());

        // A further 2000 px scroll passes the header. The cover moves beyond -100, the background
        // becomes opaque, the album name becomes the title and the play button stops taking
        // clicks.
        list.scrollBy(0, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(album.coverImage.getTranslationY() < -100f);
        assertEquals(1f, toolbarBg.getAlpha(), 0f);
        assertEquals("Night River", album.getSupportActionBar().getTitle().toString());
        assertFalse(album.findViewById(R.id.detail_play_button).isClickable());

        // Scrolling back by 3000, more than the 2100 scrolled, returns to the top. Every header
        // value is then back at rest.
        list.scrollBy(0, -3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, album.coverImage.getTranslationY(), 0f);
        assertEquals(0f, toolbarBg.getAlpha(), 0f);
        assertEquals("", album.getSupportActionBar().getTitle().toString());
        assertTrue(album.findViewById(R.id.detail_play_button).isClickable());
    }

    @Test
    public void singerTabSwitchedAfterScrollingKeepsHeaderAndListsInStep() throws Exception {
        // A finger on the screen puts the window in touch mode, where list rows take no focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ArtistListFragment singers = new ArtistListFragment();
        singers.setListType(0x10000000);
        final SingerDetailActivity singer = DetailScreensTest.openFromList(host, singers, SingerDetailActivity.class, 3);
        // The singer's picture comes from the album-info server too; the catalogue draws Lin Yue's in #6A1B9A.
        Screens.waitUntil(() -> (DetailMenusTest.shownColor(singer) & 0xFFFFFF) == 0x6A1B9A, "the server's singer picture is not the header");
        RecyclerView songList = pageList(singer);
        TabLayout tabs = (TabLayout) singer.findViewById(R.id.artist_tabs);
        // The tabs' resting offset is recorded, because from here on their translation is expected
        // to be that value plus the header's.
        float tabsAtRest = tabs.getTranslationY();
        songList.scrollBy(0, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-100f, singer.coverImage.getTranslationY(), 0.5f);
        assertEquals(tabsAtRest - 100, tabs.getTranslationY(), 0.5f);

        // Switching tabs after the scroll must leave the header where it is and open the album
        // list at the same offset.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView albumList = pageList(singer);
        assertTrue(albumList != songList);
        assertEquals(-100f, singer.coverImage.getTranslationY(), 0.5f);
        assertEquals(tabsAtRest - 100, tabs.getTranslationY(), 0.5f);
        // The album tab's list was moved by the same 100 as the song tab's.
        View firstAlbum = albumList.getChildAt(0);
        // The first row's top, minus its top decoration and the list's padding, is the list's own
        // offset. A value of -100 means it starts scrolled by 100.
        assertEquals(-100, firstAlbum.getTop() - albumList.getLayoutManager().getTopDecorationHeight(firstAlbum)
                - albumList.getPaddingTop());

        // Another 40 px on the album list pushes the header further, and the tabs track it. The
        // song list, now hidden, must follow too.
        albumList.scrollBy(0, 40);
        shadowOf(Looper.getMainLooper()).idle();
        float header = singer.coverImage.getTranslationY();
        assertTrue(header < -100f);
        // For example, a header at -140 puts the tabs at their rest value minus 140.
        assertEquals(tabsAtRest + header, tabs.getTranslationY(), 0.5f);
        // The song tab, now hidden, follows the header.
        assertEquals(songList.getPaddingTop() + header, songList.getChildAt(0).getTop(), 0.5f);
    }

    /**
     * Reads the list of the page currently selected in the singer screen's detail fragment.
     */
    private static RecyclerView pageList(SingerDetailActivity singer) {
        return (RecyclerView) singer.detailFragment.getCurrentFragment().getView().findViewById(R.id.recyclerview);
    }
}
