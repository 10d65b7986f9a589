/*
 * Checks the folder managers against a library built by LibraryTestBase: songs are added to
 * FakeMediaStore, imported by firstRun, then read through FolderManager.getFolder by numeric id.
 * Artist, album and playlist folders are addressed by adding the entity id to a base number, as
 * each test computes it. FolderManager keeps its managers in a static map, so tests that change a
 * list call notifyDataChanged before reading songs again.
 */
package com.tencent.qqmusiclocalplayer.database;

import com.tencent.qqmusiclocalplayer.business.file.FileHelper;
import com.tencent.qqmusiclocalplayer.business.folder.BaseFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.MyFavFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.RecentPlayFolderManager;
import com.tencent.qqmusiclocalplayer.business.media.playlist.SystemPlaylistHelper;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FolderListsTest extends LibraryTestBase {

    /**
     * Three songs over two artists, two albums and two directories. The titles mix Chinese and
     * Latin so the order check sees pinyin sorting.
     */
    private ArrayList<SongInfo> threeSongs() {
        addAudio("波", "Ann", "First", "/music/a/1.mp3", 100);
        addAudio("Zed", "Ann", "First", "/music/a/2.mp3", 200);
        addAudio("阿", "Bob", "Second", "/music/b/3.mp3", 300);
        return firstRun();
    }

    /**
     * count songs in one directory with date_added rising by index, so song i is newer than every
     * song before it.
     */
    private ArrayList<SongInfo> manySongs(int count) {
        for (int i = 0; i < count; i++) {
            addAudio("Song " + i, "Ann", "First", "/music/a/" + i + ".mp3", 1000 + i);
        }
        return firstRun();
    }

    /**
     * A mutable ArrayList, since the managers are handed ArrayList casts of it.
     */
    private static List<SongInfo> list(SongInfo... songs) {
        return new ArrayList<SongInfo>(Arrays.asList(songs));
    }

    @Test
    public void everyListReadsBackThroughTheFolderManager() {
        ArrayList<SongInfo> songs = threeSongs();
        // This id is expected to return all three imported songs.
        BaseFolderManager all = FolderManager.getFolder(268435456);
        // Titles sort by the first letter of their pinyin.
        assertEquals(Arrays.asList("阿", "波", "Zed"), names(all.getSongs()));
        assertEquals(2, all.getArtists().size());
        assertEquals(2, all.getAlbums().size());

        // Artist folder ids here are 1073741824 plus the singer id. Song 0 is by Ann, so the
        // folder holds her two songs and her one album.
        BaseFolderManager artist = FolderManager.getFolder(1073741824 + (int) songs.get(0).getSingerId());
        assertEquals(Arrays.asList("波", "Zed"), names(artist.getSongs()));
        assertEquals("First", artist.getAlbums().get(0).getTitle());
        assertEquals(1, artist.getAlbums().size());

        // Album folder ids here are Integer.MIN_VALUE plus the album id; song 2 is the only song
        // on Second.
        BaseFolderManager album = FolderManager.getFolder(Integer.MIN_VALUE + (int) songs.get(2).getAlbumId());
        assertEquals(Arrays.asList("阿"), names(album.getSongs()));

        // Grouped by parent directory: /music/b, with one song, is expected before /music/a, with
        // two.
        List<LocalMusicFolder> dirs = FileHelper.groupByFolder(all.getSongs());
        assertEquals(2, dirs.size());
        assertEquals("/music/b", dirs.get(0).getPath());
        assertEquals(2, dirs.get(1).getSongCount());
    }

    @Test
    public void playlistsAreCreatedFilledRenamedAndDeleted() {
        ArrayList<SongInfo> songs = threeSongs();
        PlaylistSongFolderManager playlists = (PlaylistSongFolderManager) FolderManager.getFolder(536870912);
        // Adding by name creates Road. Its id, looked up by name through SystemPlaylistHelper,
        // must match the id the manager lists.
        assertTrue(playlists.addSongsToPlaylistByName("Road", (ArrayList<SongInfo>) list(songs.get(0), songs.get(1))));
        long id = SystemPlaylistHelper.getPlaylistId(context, "Road");
        Playlist road = playlists.getPlaylists().get(0);
        assertEquals("Road", road.getName());
        assertEquals(id, road.getId());

        assertTrue(playlists.addSongsToPlaylistById(id, (ArrayList<SongInfo>) list(songs.get(2))));
        // After adding song 2 and removing song 0, the folder at 536870912 plus the playlist id
        // reads 阿 then Zed in pinyin order.
        assertTrue(playlists.removeSongsFromPlaylist(id, (ArrayList<SongInfo>) list(songs.get(0))));
        FolderManager.notifyDataChanged();
        assertEquals(Arrays.asList("阿", "Zed"), names(FolderManager.getFolder(536870912 + (int) id).getSongs()));

        assertTrue(playlists.renamePlaylist(id, "Trip"));
        assertEquals("Trip", playlists.getPlaylists().get(0).getName());
        assertEquals(id, SystemPlaylistHelper.getPlaylistId(context, "Trip"));

        // After the delete, the playlist is gone from the manager, from the name lookup (-1 when
        // absent) and from the user database's folder songs.
        assertTrue(playlists.deletePlaylist(id));
        assertTrue(playlists.getPlaylists().isEmpty());
        assertEquals(-1, SystemPlaylistHelper.getPlaylistId(context, "Trip"));
        assertTrue(new UserDBAdapter(context).getFolderSongs(0, id).isEmpty());
    }

    @Test
    public void favouritesAreAddedCheckedAndRemoved() {
        ArrayList<SongInfo> songs = threeSongs();
        MyFavFolderManager favourites = (MyFavFolderManager) FolderManager.getFolder(268435459);
        assertTrue(favourites.addSongs((ArrayList<SongInfo>) list(songs.get(0), songs.get(1))));
        // Song 1 is already a favourite, so adding it again returns false.
        assertFalse(favourites.addSongs((ArrayList<SongInfo>) list(songs.get(1))));
        assertTrue(favourites.isFavorite(songs.get(0)));
        assertFalse(favourites.isFavorite(songs.get(2)));

        favourites.removeSongs((ArrayList<SongInfo>) list(songs.get(0)));
        assertFalse(favourites.isFavorite(songs.get(0)));
        FolderManager.notifyDataChanged();
        assertEquals(Arrays.asList("Zed"), names(favourites.getSongs()));
    }

    @Test
    public void recentPlaysKeepTheSixtyNewestFirst() throws InterruptedException {
        // 61 songs, so one of them falls off a list that keeps sixty.
        ArrayList<SongInfo> songs = manySongs(61);
        RecentPlayFolderManager recent = (RecentPlayFolderManager) FolderManager.getFolder(268435457);
        for (SongInfo song : songs) {
            // Each call puts the song at the front of this manager's list, as the assertions below
            // expect. The 2 ms sleep gives every entry a distinct time, so the order is defined.
            recent.removeSong(song);
            Thread.sleep(2);
        }
        // Song 30 again moves it ahead of song 60. Song 0, the oldest entry, is the one past sixty
        // and is dropped.
        recent.removeSong(songs.get(30));
        FolderManager.notifyDataChanged();

        List<String> played = names(recent.getSongs());
        assertEquals(60, played.size());
        assertEquals(songs.get(30).getName(), played.get(0));
        assertEquals(songs.get(60).getName(), played.get(1));
        assertFalse(played.contains(songs.get(0).getName()));
    }

    @Test
    public void topSongsAreTheFiftyNewestAdded() {
        // 52 songs with rising date_added: the fifty kept are songs 51 down to 2, newest first.
        ArrayList<SongInfo> songs = manySongs(52);
        List<SongInfo> top = FolderManager.getFolder(268435460).getSongs();
        assertEquals(50, top.size());
        assertEquals(songs.get(51).getName(), top.get(0).getName());
        assertEquals(songs.get(2).getName(), top.get(49).getName());
    }
}
