/*
 * Runs the album, singer and playlist detail screens under Robolectric the way a user reaches
 * them. A list fragment is added to a bare host activity and its first row is tapped. The intent
 * the host recorded is then used to build the detail activity by hand. setUp first calls
 * forgetLibrary to drop the open database and folder caches, then stores three songs of one singer
 * and one album. Each test polls with Screens.waitUntil until the loaded data appears. tearDown
 * releases the player singleton, and the search tests reuse forgetLibrary.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.tencent.music.common.AppState;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseDetailActivity;
import com.tencent.qqmusiclocalplayer.app.fragment.AlbumListFragment2;
import com.tencent.qqmusiclocalplayer.app.fragment.ArtistListFragment;
import com.tencent.qqmusiclocalplayer.app.fragment.PlaylistListFragment;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.database.adapter.DatabaseProvider;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** The album, singer and playlist screens opened from the lists as DetailNavigator starts them. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * A plain activity built fresh for each test; it hosts the list fragments, and its shadow
     * records the intents they start.
     */
    private AppCompatActivity host;
    /**
     * The three songs as stored, reused to fill the playlist in the playlist test.
     */
    private ArrayList<SongInfo> inserted;

    @Before
    public void setUp() throws Exception {
        // Blocks until the app's start-up flag clears, so the database is not touched while that
        // start-up runs.
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        // Runs before the insert, so the database connection and folder caches of a previous test
        // are not reused.
        forgetLibrary();
        ArrayList<SongInfo> songs = new ArrayList<>();
        // Track numbers go in as 0, 2, 1, so the album test can check the sort: it expects First
        // (1), Second (2), then Untracked (0).
        songs.add(song(1, "Untracked", 0));
        songs.add(song(2, "Second", 2));
        songs.add(song(3, "First", 1));
        // insertSongs reports success as a boolean; the assertion stops the test here if the
        // insert failed.
        assertTrue(new UserDBAdapter(RuntimeEnvironment.getApplication()).insertSongs(songs));
        inserted = songs;
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Play-all and add-to-queue fill the PlayerHelper singleton, so it is released, and the
        // work that posts to the main looper is then run.
        PlayerHelper.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new process starts with no open database and no folder caches; the last test's stay in these singletons. */
    static void forgetLibrary() throws Exception {
        DatabaseProvider.close();
        // The field is private and static, so it is reached by reflection and read with a null
        // receiver; clearing the map drops every cached folder.
        java.lang.reflect.Field folders = FolderManager.class.getDeclaredField("folders");
        folders.setAccessible(true);
        ((java.util.Map<?, ?>) folders.get(null)).clear();
    }

    /**
     * Every song gets singer id 7 and album id 10, so the singer and album lists each show exactly
     * one entry holding all three songs.
     */
    private static SongInfo song(long id, String name, int track) {
        SongInfo song = new SongInfo(id, 0);
        song.setName(name);
        song.setSinger("Singer");
        song.setSingerId(7);
        song.setAlbum("Album");
        song.setAlbumId(10);
        song.setTrack(track);
        song.setFilePath("/sdcard/Music/" + name + ".mp3");
        song.setDuration(200000);
        return song;
    }

    private static List<String> names(List<SongInfo> songs) {
        List<String> names = new ArrayList<>();
        for (SongInfo s : songs) {
            names.add(s.getName());
        }
        return names;
    }

    /** Taps the first row that shows a picture, as a user taps a list entry. */
    /** Shows the list in the host, taps its first row and sets up the detail screen that starts, once its songs are in. */
    static <T extends BaseDetailActivity> T openFromList(AppCompatActivity host, android.support.v4.app.Fragment list,
                                                          Class<T> screen, int songs) throws Exception {
        // commitNow attaches the fragment synchronously, so getView on the next line already
        // returns its layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        final RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recyclerview);
        Screens.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0, "the list did not load");
        clickFirstRow(rows);
        // Robolectric only records the started intent, so the detail activity is built and set up
        // from it here.
        final T detail = Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
        Screens.waitUntil(() -> detail.songs != null && detail.songs.size() == songs, "the screen's songs did not load");
        return detail;
    }

    /**
     * Runs the main looper for 100 ms so the rows are laid out. It then clicks the first child
     * that has an image view and skips rows without one; with no such row it throws.
     */
    static void clickFirstRow(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (row.findViewById(R.id.image) != null) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row to tap");
    }

    @Test
    public void albumListsTracksByNumberAndPlaysAll() throws Exception {
        final AlbumListFragment2 albums = new AlbumListFragment2();
        // The same number, written in hex, as the folder read in the last test (0x10000000 is
        // 268435456).
        albums.setListType(0x10000000);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, albums).commitNow();
        // One album is expected, because setUp gave all three songs album id 10.
        Screens.waitUntil(() -> albums.adapter.getData() != null && albums.adapter.getData().size() == 1,
                "the album list did not load");
        clickFirstRow((RecyclerView) albums.getView().findViewById(R.id.recyclerview));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        final AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, next).setup().get();
        Screens.waitUntil(() -> album.songs != null && album.songs.size() == 3, "the album's songs did not load");
        assertEquals("[First, Second, Untracked]", names(album.songs).toString());

        // Play all queues the songs in the order the screen shows them, so First heads the queue.
        album.findViewById(R.id.detail_play_button).performClick();
        Screens.waitUntil(() -> PlayerHelper.getInstance().getSongsCopy() != null
                && PlayerHelper.getInstance().getSongsCopy().size() == 3, "play all did not fill the queue");
        assertEquals("First", PlayerHelper.getInstance().getSongsCopy().get(0).getName());
    }

    @Test
    public void singerFromTheSingerListShowsSongsAndAlbumsTabsAndAddsToQueue() throws Exception {
        final ArtistListFragment singers = new ArtistListFragment();
        singers.setListType(0x10000000);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, singers).commitNow();
        Screens.waitUntil(() -> singers.adapter.getData() != null && singers.adapter.getData().size() == 1,
                "the singer list did not load");
        clickFirstRow((RecyclerView) singers.getView().findViewById(R.id.recyclerview));
        Intent next = shadowOf(host).getNextStartedActivity();
        final SingerDetailActivity singer = Robolectric.buildActivity(SingerDetailActivity.class, next).setup().get();
        Screens.waitUntil(() -> singer.songs != null && singer.songs.size() == 3, "the singer's songs did not load");
        // The singer screen has two tabs, for songs and for albums.
        assertEquals(2, ((TabLayout) singer.findViewById(R.id.artist_tabs)).getTabCount());

        // The menu action is called directly with a fake item, so no menu has to be inflated or
        // opened.
        singer.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_to_playqueue));
        Screens.waitUntil(() -> PlayerHelper.getInstance().getSongsCopy() != null
                && PlayerHelper.getInstance().getSongsCopy().size() == 3, "the songs were not queued");
    }

    @Test
    public void playlistFromTheListRemovesItsSongsAndIsRenamed() throws Exception {
        // The folder number is cast to the playlist folder type; the three inserted songs are
        // added to the playlist named "Trip".
        PlaylistSongFolderManager folder = (PlaylistSongFolderManager) FolderManager.getFolder(536870912);
        assertTrue(folder.addSongsToPlaylistByName("Trip", inserted));
        final PlaylistListFragment lists = new PlaylistListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lists).commitNow();
        Screens.waitUntil(() -> lists.adapter.getData() != null && !lists.adapter.getData().isEmpty(),
                "the playlists did not load");
        RecyclerView rows = (RecyclerView) lists.getView().findViewById(R.id.recyclerview);
        // Lets the adapter bind its rows before the subtitle is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The subtitle is the song count followed directly by the word for songs, so three songs
        // read "3歌曲".
        assertEquals("3歌曲", ((android.widget.TextView) tripRow(rows).findViewById(R.id.text_item_subtitle)).getText().toString());
        tripRow(rows).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        final PlaylistDetailActivity playlist = Robolectric.buildActivity(PlaylistDetailActivity.class, next).setup().get();
        Screens.waitUntil(() -> playlist.songs != null && playlist.songs.size() == 3, "the playlist's songs did not load");

        playlist.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove));
        // The remove action opens a dialog tagged with the action's string; confirm presses its
        // positive button with no text typed.
        confirm(playlist, R.string.action_remove, null);
        // The playlist's songs are shown by a list fragment placed in list_container, and the test
        // polls its adapter until removal empties it.
        final BaseListFragment list = (BaseListFragment) playlist.getSupportFragmentManager().findFragmentById(R.id.list_container);
        Screens.waitUntil(() -> list.adapter.getData().isEmpty(), "the songs were not removed");
        // The playlists page opened again counts the songs left.
        final PlaylistListFragment again = new PlaylistListFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        Screens.waitUntil(() -> again.adapter.getData() != null && !again.adapter.getData().isEmpty(), "the playlists did not load");
        // The first playlist on the reopened page is expected to report 0 songs after the removal.
        assertEquals(0, ((com.tencent.qqmusiclocalplayer.model.Playlist) again.adapter.getData().get(0)).getSongCount());

        playlist.onOptionsItemSelected(new RoboMenuItem(R.id.action_rename_playlist));
        // Types "Road" into the rename dialog's input before confirming, and the header text is
        // then polled for the new name.
        confirm(playlist, R.string.action_rename_playlist, "Road");
        Screens.waitUntil(() -> "Road".contentEquals(playlist.infoText.getText()), "the header kept the old name");
    }

    /** The playlists page's row of the playlist "Trip". */
    private static View tripRow(RecyclerView rows) {
        // Looks only at the laid-out children and returns null when none shows the title "Trip".
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView title = (android.widget.TextView) rows.getChildAt(i).findViewById(R.id.text_item_title);
            if (title != null && "Trip".contentEquals(title.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static void confirm(AppCompatActivity screen, int tag, String input) {
        // Runs pending main-looper work so the dialog fragment is added and can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(screen.getString(tag));
        MaterialDialog shown = (MaterialDialog) dialog.getDialog();
        if (input != null) {
            shown.getInputEditText().setText(input);
        }
        shown.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void viewAlbumFromASongOpensTheAlbumWithoutTransition() throws Exception {
        // The song as the library lists it, whose album id the database gave.
        SongInfo listed = FolderManager.getFolder(268435456).getSongs().get(0);
        // Opening by album id alone starts the variant without an enter animation; it is built
        // below as an AlbumDetailActivity, which it extends.
        DetailNavigator.openAlbumDetailById(host, listed.getAlbumId());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AlbumDetailNoEnterAnimActivity.class.getName(), next.getComponent().getClassName());
        final AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailNoEnterAnimActivity.class, next).setup().get();
        Screens.waitUntil(() -> album.songs != null && album.songs.size() == 3, "the album's songs did not load");
    }
}
