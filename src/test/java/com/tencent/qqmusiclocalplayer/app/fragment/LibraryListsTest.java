/*
 * Sorting on MusicLibraryFragment's song tab, the album tab's switch between grid and list, and
 * FolderListFragment opening a folder's songs and returning on back. These run over three songs
 * written into the app's database. context and setStatic come from LibraryTestBase. Each test
 * resets the AppSettings instance, initialises DatabaseProvider, inserts the songs and hosts
 * fragments in a bare AppCompatActivity. Background loads are awaited with waitFor, which runs
 * main-looper tasks between polls.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.database.LibraryTestBase;
import com.tencent.qqmusiclocalplayer.database.adapter.DatabaseProvider;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The library tabs as MusicLibraryFragment joins them, and the folder browser, on songs in the
 * app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryListsTest extends LibraryTestBase {
    /**
     * The tab id passed to setCurrentTab so the library opens on its song tab.
     */
    private static final int LOCAL_SONGS = 0x10000000;

    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        // A new process: the settings of an earlier test's application do not carry over.
        setStatic(AppSettings.class, "instance", null);
        // The provider is initialised before insertSongs, and the insert must report true or setUp
        // fails.
        DatabaseProvider.init(context);
        ArrayList<SongInfo> songs = new ArrayList<>();
        // Beta sits in rock under album id 20, while Alpha and Gamma share pop and album id 10.
        // That makes two albums and two folders, with two songs in pop. Inserting Beta first means
        // an A to Z sort has to reorder the rows.
        songs.add(song(1, "Beta", "Album Two", 20, "/sdcard/Music/rock/beta.mp3"));
        songs.add(song(2, "Alpha", "Album One", 10, "/sdcard/Music/pop/alpha.mp3"));
        songs.add(song(3, "Gamma", "Album One", 10, "/sdcard/Music/pop/gamma.mp3"));
        assertTrue(new UserDBAdapter(context).insertSongs(songs));
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Every song gets the same singer, singer id 7 and a 200000 ms duration; only name, album and
     * path vary.
     */
    private static SongInfo song(long id, String name, String album, long albumId, String path) {
        SongInfo song = new SongInfo(id, 0);
        song.setName(name);
        song.setSinger("Singer");
        song.setSingerId(7);
        song.setAlbum(album);
        song.setAlbumId(albumId);
        song.setFilePath(path);
        song.setDuration(200000);
        return song;
    }

    private MusicLibraryFragment showLibrary() {
        MusicLibraryFragment library = new MusicLibraryFragment();
        // The tab is chosen before the fragment is attached, so it opens on that tab.
        library.setCurrentTab(LOCAL_SONGS);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, library).commitNow();
        // commitNow attaches synchronously, and idling then runs whatever the fragment posted to
        // the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return library;
    }

    /**
     * Up to 250 polls with 20 ms of sleep each, about five seconds, idling the main looper before
     * each sleep. The final assertion turns a timeout into a failure.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * Every item is cast to SongInfo, so this is only usable on song lists.
     */
    private static List<String> titles(BaseListFragment list) {
        List<String> names = new ArrayList<>();
        for (Object o : list.adapter.getData()) {
            names.add(((SongInfo) o).getName());
        }
        return names;
    }

    @Test
    public void songTabSortsAToZAndZToA() throws Exception {
        final MusicLibraryFragment library = showLibrary();
        final SongListFragment3 songs = library.songFragment;
        songs.onOptionsItemSelected(new RoboMenuItem(R.id.action_order_a_to_z));
        // Waits for all three songs with Alpha at the head, so rows still in insert order are not
        // read.
        waitFor(() -> songs.adapter.getData() != null && songs.adapter.getData().size() == 3
                && titles(songs).get(0).equals("Alpha"));
        assertEquals("[Alpha, Beta, Gamma]", titles(songs).toString());

        songs.onOptionsItemSelected(new RoboMenuItem(R.id.action_order_z_to_a));
        // Z to A reverses the order, so Gamma must come first.
        waitFor(() -> titles(songs).get(0).equals("Gamma"));
        assertEquals("[Gamma, Beta, Alpha]", titles(songs).toString());
    }

    @Test
    public void albumTabSwitchesBetweenGridAndList() throws Exception {
        final MusicLibraryFragment library = showLibrary();
        final AlbumListFragment2 albums = library.albumFragment;
        // Album ids 10 and 20 give two albums.
        waitFor(() -> albums.adapter.getData() != null && albums.adapter.getData().size() == 2);

        MenuItem grid = new RoboMenuItem(R.id.action_view_type_grid);
        albums.onOptionsItemSelected(grid);
        // GridLayoutManager extends LinearLayoutManager, so the list check needs both "not grid"
        // and "linear".
        assertTrue(((android.support.v7.widget.RecyclerView) albums.getView().findViewById(R.id.recyclerview)).getLayoutManager() instanceof GridLayoutManager);
        albums.onOptionsItemSelected(new RoboMenuItem(R.id.action_view_type_list));
        assertTrue(!(((android.support.v7.widget.RecyclerView) albums.getView().findViewById(R.id.recyclerview)).getLayoutManager() instanceof GridLayoutManager));
        assertTrue(((android.support.v7.widget.RecyclerView) albums.getView().findViewById(R.id.recyclerview)).getLayoutManager() instanceof LinearLayoutManager);
    }

    @Test
    public void folderListOpensTheSongsOfTheTappedFolderAndBackReturns() throws Exception {
        final FolderListFragment folders = new FolderListFragment();
        // The callback writes the latest mode into this array; it starts true, must turn false
        // once songs are shown and true again after back.
        final boolean[] folderMode = {true};
        folders.setPanelCallback(mode -> folderMode[0] = mode);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, folders).commitNow();
        // The folder list shows once its folders are loaded.
        waitFor(() -> folders.getChildFragmentManager().findFragmentById(R.id.song_list_container) != null);
        // Two folders, pop and rock.
        assertEquals(2, folders.folders.size());

        // The pop folder's index is searched for because the test does not fix the folder order;
        // without a pop folder the loop runs past the end and get throws.
        int pop = 0;
        while (!folders.folders.get(pop).getPath().endsWith("pop")) {
            pop++;
        }
        folders.showFolderSongs(pop);
        shadowOf(Looper.getMainLooper()).idle();
        final SpecialSongListFragment songs = (SpecialSongListFragment) folders.getChildFragmentManager()
                .findFragmentById(R.id.song_list_container);
        waitFor(() -> songs.adapter != null && songs.adapter.getData() != null);
        // The pop folder holds Alpha and Gamma.
        assertEquals(2, songs.adapter.getData().size());
        assertTrue(!folderMode[0]);

        // handleBack returns false here, yet it still sets the callback's mode back to true.
        assertTrue(!folders.handleBack());
        assertTrue(folderMode[0]);
    }
}
