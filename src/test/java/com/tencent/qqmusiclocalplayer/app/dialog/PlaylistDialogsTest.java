/*
 * Exercises CreatePlaylistDialog, RenamePlaylistDialog, DeletePlaylistDialog and
 * PlaylistPickerDialog in a bare FragmentActivity under MusicApplication. Each test checks the
 * effect of a positive press or a list tap on the playlist folder manager or on favourites. show()
 * puts any of these fragments up under the tag "dialog" and returns its MaterialDialog. names()
 * reads the names afresh from the manager on each call.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.MyFavFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class PlaylistDialogsTest {
    private FragmentActivity activity;
    private PlaylistSongFolderManager playlists;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        // The cast fails if getFolder returns some other manager type for this id.
        playlists = (PlaylistSongFolderManager) FolderManager.getFolder(536870912);
    }

    private MaterialDialog show(DialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        // Idling commits the show transaction, so getDialog is set when it is read.
        ShadowLooper.idleMainLooper();
        return (MaterialDialog) fragment.getDialog();
    }

    /**
     * Names keep the order of getPlaylists, so an index found here also indexes getPlaylists.
     */
    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (Playlist p : playlists.getPlaylists()) {
            names.add(p.getName());
        }
        return names;
    }

    /**
     * One song with id 7 and a path on external storage; the file itself is never read here.
     */
    private static ArrayList<SongInfo> oneSong() {
        SongInfo song = new SongInfo(7, 0);
        song.setName("Song");
        song.setFilePath("/sdcard/Music/song.mp3");
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        songs.add(song);
        return songs;
    }

    @Test
    public void createRenameAndDeleteAPlaylist() throws Exception {
        MaterialDialog create = show(CreatePlaylistDialog.newInstance(oneSong()));
        create.getInputEditText().setText("Road");
        create.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(names().contains("Road"));

        // Finds the Playlist object by the position of its name, which relies on getPlaylists
        // returning the same order on both calls.
        Playlist road = playlists.getPlaylists().get(names().indexOf("Road"));
        MaterialDialog rename = show(RenamePlaylistDialog.newInstance(road));
        rename.getInputEditText().setText("Trip");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(names().contains("Trip"));

        Playlist trip = playlists.getPlaylists().get(names().indexOf("Trip"));
        show(DeletePlaylistDialog.newInstanceForPlaylist(trip)).getActionButton(DialogAction.POSITIVE).performClick();
        // Deletion is polled up to 50 times with 20 ms between tries, about one second, before the
        // final check.
        for (int i = 0; i < 50 && names().contains("Trip"); i++) {
            Thread.sleep(20);
        }
        assertTrue(!names().contains("Trip"));
    }

    @Test
    public void pickerRowOneAddsToFavourites() {
        ArrayList<SongInfo> songs = oneSong();
        MaterialDialog picker = show(PlaylistPickerDialog.newInstance(songs));
        // Simulates a tap on list position 1 with id 1; the test expects that row to add the song
        // to the manager cast below.
        picker.onItemClick(picker.getListView(), new android.view.View(activity), 1, 1);
        MyFavFolderManager fav = (MyFavFolderManager) FolderManager.getFolder(268435459);
        assertTrue(fav.isFavorite(songs.get(0)));
    }
}
