/*
 * Hosts MusicLibraryFragment on its song tab in a themed AppCompatActivity, over six songs whose
 * files sit in a temporary folder, with the player service bound and its queue cleared. It drives
 * sort menus, multi-select action modes, row popup menus, row taps, and the details and remove
 * dialogs. setUp resets the AppSettings instance, empties FolderManager's static folders map and
 * reopens the database. Helpers find a row by its title, run action-mode or popup items, and read
 * the queue as names. waitFor polls against a 20 s limit.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.MyFavFolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.database.adapter.DatabaseProvider;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The sort menus, multi-select actions, row menus and row taps of the library tabs, as
 * MusicLibraryFragment shows them, on song files of a folder with the player service bound.
 */
@RunWith(RobolectricTestRunner.class)
public class ListActionsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private AppCompatActivity host;
    private MusicLibraryFragment library;

    @Before
    public void setUp() throws Exception {
        // Polls every 10 ms until AppState.isInitializing clears, with no time limit.
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        // A new process: no settings, database or folder caches of the test before; the player
        // helper stays, as PlayerScreenTest keeps it.
        java.lang.reflect.Field settings = AppSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        // The static folders field is read as a Map and cleared in place, so the same map object
        // is kept.
        java.lang.reflect.Field folders = FolderManager.class.getDeclaredField("folders");
        folders.setAccessible(true);
        ((java.util.Map<?, ?>) folders.get(null)).clear();
        // Closing before init makes DatabaseProvider start over for the six songs inserted below.
        DatabaseProvider.close();
        DatabaseProvider.init(context);
        ArrayList<SongInfo> songs = new ArrayList<>();
        // Bram has three songs on one album, Cole two songs on two albums (Alpha Album, Yarn) and
        // Abel one. Middle holds three songs. Create dates run Omega 4000, Gamma 3000, Beta 2000,
        // Alpha 1000, Delta 500, Kappa 100, and the sort tests below rely on these counts and
        // dates.
        songs.add(song(1, "Beta", "Bram", "Middle", 2000));
        songs.add(song(2, "Alpha", "Cole", "Alpha Album", 1000));
        songs.add(song(3, "Gamma", "Bram", "Middle", 3000));
        songs.add(song(4, "Delta", "Cole", "Yarn", 500));
        songs.add(song(5, "Omega", "Abel", "Zeta", 4000));
        songs.add(song(6, "Kappa", "Bram", "Middle", 100));
        assertTrue(new UserDBAdapter(context).insertSongs(songs));

        // Each source reports 200000 ms, so a queued song keeps playing through a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        Application app = (Application) context;
        LocalPlayback.bindService();
        PlayerHelper.getInstance();
        waitFor(QQMusicServiceBindHelper::isConnected);
        // Clearing after the connection makes every test start with an empty queue, which the
        // queue assertions rely on.
        PlayerHelper.getInstance().clearPlayList();

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity.
        controller.get().setTheme(R.style.AppLightTheme_NoActionBar);
        host = controller.setup().get();
        library = new MusicLibraryFragment();
        library.setCurrentTab(0x10000000);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, library).commitNow();
        // setUp returns only once the song tab has loaded all six songs.
        waitFor(() -> library.songFragment.adapter != null && library.songFragment.adapter.getData() != null
                && library.songFragment.adapter.getData().size() == 6);
    }

    private SongInfo song(long id, String name, String singer, String album, long added) throws Exception {
        // Each song gets a 4096-byte file named after its title; TemporaryFolder.newFile throws if
        // the name already exists, so titles must be unique.
        File file = folder.newFile(name + ".mp3");
        Files.write(file.toPath(), new byte[4096]);
        SongInfo song = new SongInfo(id, 0);
        song.setName(name);
        song.setSinger(singer);
        song.setAlbum(album);
        song.setFilePath(file.getPath());
        song.setDuration(200000);
        song.setCreateDate(added);
        return song;
    }

    /**
     * Unlike BooleanSupplier, met may throw checked exceptions, so conditions can call methods
     * such as these reflection helpers.
     */
    interface Condition {
        boolean met() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        // The limit is 20000 ms of wall-clock time; each turn sleeps 10 ms and then advances the
        // main looper by 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static List<String> shown(BaseListFragment list) {
        List<String> names = new ArrayList<>();
        for (Object o : list.adapter.getData()) {
            // SongInfo and Artist give their names, and anything else is cast to Album for its
            // title; any other item type throws ClassCastException.
            names.add(o instanceof SongInfo ? ((SongInfo) o).getName()
                    : o instanceof Artist ? ((Artist) o).getName() : ((Album) o).getTitle());
        }
        return names;
    }

    private static void sort(BaseListFragment list, int item, String first) throws Exception {
        list.onOptionsItemSelected(new RoboMenuItem(item));
        // Only the first entry is awaited, and callers assert the full order afterwards.
        waitFor(() -> shown(list).get(0).equals(first));
    }

    /** The row of the song list that shows this title. */
    private View row(String title) {
        return row(library.songFragment, title);
    }

    private static View row(BaseListFragment list, String title) {
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recyclerview);
        // 100 ms of looper time lets the RecyclerView lay out before its children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only rows currently laid out as children are searched, and text_item_title is compared
        // as a CharSequence.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.text_item_title);
            if (text != null && title.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Picks an item of the action mode the list's menu started. */
    private void actionItem(int id) throws Exception {
        actionItem(library.songFragment, id);
    }

    private static void actionItem(BaseListFragment list, int id) throws Exception {
        // Reads the adapter's private actionMode field; it is null, and the next call throws,
        // unless a menu item started multi-select first.
        java.lang.reflect.Field mode = AbsMultiSelectAdapter.class.getDeclaredField("actionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(list.adapter)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of the row's own menu. */
    private void rowMenu(String title, int id) {
        row(title).findViewById(R.id.menu_item).performClick();
        // The click opens a PopupMenu, taken as the latest one from ShadowPopupMenu; its listener
        // is called directly with the item found by id.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MaterialDialog dialog(String tag) {
        // Finds the dialog fragment by tag and returns its MaterialDialog; the details dialog is
        // looked up under "".
        return (MaterialDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static List<String> queue() {
        // The queue as names, read from a copy of the player's songs.
        return names(PlayerHelper.getInstance().getSongsCopy());
    }

    private static List<String> names(List<SongInfo> songs) {
        List<String> names = new ArrayList<>();
        for (SongInfo s : songs) {
            names.add(s.getName());
        }
        return names;
    }

    @Test
    public void singerTabSortsByNameTracksAndAlbums() throws Exception {
        final ArtistListFragment singers = library.playlistFragment;
        waitFor(() -> singers.adapter.getData() != null && singers.adapter.getData().size() == 3);
        // A to Z gives Abel, Bram, Cole.
        sort(singers, R.id.action_order_a_to_z, "Abel");
        assertEquals("[Abel, Bram, Cole]", shown(singers).toString());
        // By song count Bram leads with three, then Cole with two and Abel with one.
        sort(singers, R.id.action_order_song_numbers, "Bram");
        assertEquals("[Bram, Cole, Abel]", shown(singers).toString());
        // By album count Cole leads with two albums; Bram and Abel have one each.
        sort(singers, R.id.action_order_album_numbers, "Cole");
    }

    @Test
    public void albumTabSortsByTitleAndSongs() throws Exception {
        final AlbumListFragment2 albums = library.albumFragment;
        waitFor(() -> albums.adapter.getData() != null && albums.adapter.getData().size() == 4);
        // Four albums in A to Z order.
        sort(albums, R.id.action_order_a_to_z, "Alpha Album");
        assertEquals("[Alpha Album, Middle, Yarn, Zeta]", shown(albums).toString());
        // Middle holds three songs, more than any other album.
        sort(albums, R.id.action_order_song_numbers, "Middle");
    }

    @Test
    public void songTabSortedByDateAddedShowsTheNewestFirst() throws Exception {
        // Newest first by create date, 4000 down to 100, gives Omega, Gamma, Beta, Alpha, Delta,
        // Kappa.
        sort(library.songFragment, R.id.action_order_add_time, "Omega");
        assertEquals("[Omega, Gamma, Beta, Alpha, Delta, Kappa]", shown(library.songFragment).toString());
    }

    @Test
    public void tappedSongPlaysTheListFromIt() throws Exception {
        row("Gamma").performClick();
        waitFor(() -> PlayerHelper.getInstance().getCurrentSong() != null
                && "Gamma".equals(PlayerHelper.getInstance().getCurrentSong().getName()));
        // The whole shown list is queued in its shown order, not only the tapped song.
        assertEquals(shown(library.songFragment), queue());
    }

    @Test
    public void selectedSongsGoToTheQueueAndARowPlaysNext() throws Exception {
        // The add-to-queue menu item starts multi-select; the two row clicks then select Alpha and
        // Kappa.
        library.songFragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_to_playqueue));
        row("Alpha").performClick();
        row("Kappa").performClick();
        // Adding to the empty queue also starts playback, which the wait checks.
        actionItem(R.id.action_add_to_playqueue);
        waitFor(() -> PlayerHelper.getInstance().getCurrentSong() != null);
        assertEquals("[Alpha, Kappa]", queue().toString());

        rowMenu("Omega", R.id.action_as_next_play);
        // Play-next puts Omega straight after Alpha and ahead of Kappa.
        assertEquals("[Alpha, Omega, Kappa]", queue().toString());
    }

    @Test
    public void selectedAlbumAndSingerGoToTheQueueWithTheirSongs() throws Exception {
        final AlbumListFragment2 albums = library.albumFragment;
        waitFor(() -> albums.adapter.getData() != null && albums.adapter.getData().size() == 4);
        albums.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_to_playqueue));
        row(albums, "Yarn").performClick();
        actionItem(albums, R.id.action_add_to_playqueue);
        waitFor(() -> PlayerHelper.getInstance().getCurrentSong() != null);
        // Yarn's only song is Delta.
        assertEquals("[Delta]", queue().toString());

        final ArtistListFragment singers = library.playlistFragment;
        waitFor(() -> singers.adapter.getData() != null && singers.adapter.getData().size() == 3);
        singers.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_to_playqueue));
        row(singers, "Abel").performClick();
        actionItem(singers, R.id.action_add_to_playqueue);
        // Abel's only song, Omega, is added after Delta.
        assertEquals("[Delta, Omega]", queue().toString());
    }

    @Test
    public void selectedSongRemovedFromDeviceLeavesDiskAndLibrary() throws Exception {
        // Selecting Beta and running remove opens a confirm dialog whose text names the song.
        library.songFragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove_from_device));
        row("Beta").performClick();
        actionItem(R.id.action_remove);
        MaterialDialog confirm = dialog(host.getString(R.string.action_remove_from_device));
        assertTrue(confirm.getContentView().getText().toString().contains("Beta"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        // Confirming deletes Beta's file and its database row, and the song list drops from six to
        // five.
        assertFalse(new File(folder.getRoot(), "Beta.mp3").exists());
        assertFalse(names(new UserDBAdapter(context).getAllSongs()).contains("Beta"));
        waitFor(() -> shown(library.songFragment).size() == 5);
        assertFalse(shown(library.songFragment).contains("Beta"));
    }

    @Test
    public void selectedFolderRemovedFromDeviceTakesItsSongs() throws Exception {
        final FolderListFragment page = new FolderListFragment();
        // A no-op panel callback is set before the fragment is attached.
        page.setPanelCallback(mode -> { });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor(() -> page.getChildFragmentManager().findFragmentById(R.id.song_list_container) != null);
        BaseListFragment folders = (BaseListFragment) page.getChildFragmentManager().findFragmentById(R.id.song_list_container);
        // All six files share one temporary folder, so the folder list holds a single row.
        waitFor(() -> folders.adapter.getData() != null && folders.adapter.getData().size() == 1);

        folders.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove_from_device));
        // The folder's row is titled with the temporary folder's own name.
        row(folders, folder.getRoot().getName()).performClick();
        actionItem(folders, R.id.action_remove);
        dialog(host.getString(R.string.action_remove_from_device)).getActionButton(DialogAction.POSITIVE).performClick();

        // Removing the folder deletes all six files and every database row, and the song tab
        // empties.
        assertEquals(0, folder.getRoot().list().length);
        assertTrue(new UserDBAdapter(context).getAllSongs().isEmpty());
        waitFor(() -> shown(library.songFragment).isEmpty());
    }

    @Test
    public void selectedFavouriteRemovedLeavesTheFavouritesPage() throws Exception {
        MyFavFolderManager favourites = (MyFavFolderManager) FolderManager.getFolder(268435459);
        // Adds the first two songs of the folder that getFolder returns for this id to the
        // favourites manager.
        favourites.addSongs(new ArrayList<>(FolderManager.getFolder(268435456).getSongs().subList(0, 2)));
        final MusicLibraryFragment page = new FragmentFactory();
        // The page opens on the same id whose folder is cast to MyFavFolderManager above; replace
        // swaps out the library fragment.
        page.setCurrentTab(268435459);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        final BaseListFragment songs = page.songFragment;
        waitFor(() -> songs.adapter != null && songs.adapter.getData() != null && songs.adapter.getData().size() == 2);
        // The first title is recorded because the test does not fix the page's order.
        String first = shown(songs).get(0);

        songs.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove));
        row(songs, first).performClick();
        actionItem(songs, R.id.action_remove);
        dialog(host.getString(R.string.action_remove_from_device)).getActionButton(DialogAction.POSITIVE).performClick();

        // The row leaves the page and favourites keep one song, while the song's file stays on
        // disk.
        waitFor(() -> shown(songs).size() == 1);
        assertFalse(shown(songs).contains(first));
        assertEquals(1, favourites.getSongs().size());
        assertTrue(new File(folder.getRoot(), first + ".mp3").exists());
    }

    @Test
    public void songDetailsShowTheFileAndSaveANewTitle() throws Exception {
        // The details dialog from the row menu is registered under an empty tag.
        rowMenu("Delta", R.id.action_song_detail);
        MaterialDialog details = dialog("");
        View content = details.getCustomView();
        assertEquals(new File(folder.getRoot(), "Delta.mp3").getPath(),
                ((TextView) content.findViewById(R.id.file_location)).getText().toString());
        // 200000 ms is 200 s, three minutes and twenty seconds, shown as "03:20".
        assertEquals("03:20", ((TextView) content.findViewById(R.id.duration_time)).getText().toString());
        ((TextView) content.findViewById(R.id.song_name)).setText("Delta Live");
        details.getActionButton(DialogAction.POSITIVE).performClick();

        // The positive press saves the edited title to the database, and the song list then shows
        // it.
        assertTrue(names(new UserDBAdapter(context).getAllSongs()).contains("Delta Live"));
        waitFor(() -> shown(library.songFragment).contains("Delta Live"));
    }
}
