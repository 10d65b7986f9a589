/*
 * Checks UserDBAdapter's song, artist, album and playlist records after firstRun imports
 * FakeMediaStore rows, and checks DatabaseProvider's upgrade of older schemas. Most tests add
 * media rows, run the import, then read back through a new UserDBAdapter. The upgrade test instead
 * writes a version 1 database and then a version 2 database by hand before the provider opens
 * each.
 */
package com.tencent.qqmusiclocalplayer.database;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.MyFavFolderManager;
import com.tencent.qqmusiclocalplayer.database.adapter.DatabaseProvider;
import com.tencent.qqmusiclocalplayer.database.adapter.FolderTable;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.database.adapter.UserFolderSongTable;
import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LibraryDatabaseTest extends LibraryTestBase {

    @Test
    public void songsArtistsAndAlbumsAreSavedReadAndDeleted() {
        // Ann has two songs on First; Bob has one on Second.
        addAudio("One", "Ann", "First", "/music/a/1.mp3", 100);
        addAudio("Two", "Ann", "First", "/music/a/2.mp3", 200);
        addAudio("Three", "Bob", "Second", "/music/b/3.mp3", 300);
        ArrayList<SongInfo> songs = firstRun();
        UserDBAdapter db = new UserDBAdapter(context);

        assertEquals(3, db.getAllSongs().size());
        // The path differs in case from the stored /music/a/2.mp3, and the lookup is expected to
        // still find Two.
        assertEquals("Two", db.getSongByFilePath("/MUSIC/A/2.mp3").getName());
        Artist ann = db.getArtist(songs.get(0).getSingerId());
        assertEquals("Ann", ann.getName());
        assertEquals(2, ann.getSongCount());
        assertEquals(1, ann.getAlbumCount());
        Album first = db.getAlbum(songs.get(0).getAlbumId());
        assertEquals("First", first.getTitle());
        assertEquals(2, first.getSongCount());
        // Songs with the same album name and artist share one album id.
        assertEquals(songs.get(0).getAlbumId(), songs.get(1).getAlbumId());
        assertEquals(2, db.getAllArtists().size());

        // The last song of an album and of an artist takes the album and the artist with it, and
        // a deleted song leaves every folder.
        ((MyFavFolderManager) FolderManager.getFolder(268435459)).addSongs(new ArrayList<SongInfo>(songs));
        // This deletes Bob's only song and one of Ann's two. Second and Bob go, while First and
        // Ann stay with one song each.
        db.deleteSongs(new ArrayList<SongInfo>(Arrays.asList(songs.get(2), songs.get(1))));
        assertEquals(1, db.getFolderSongs(201, 201).size());
        assertEquals(1, db.getAllSongs().size());
        assertEquals(1, db.getAllAlbums().size());
        assertEquals(1, db.getAllArtists().size());
        assertEquals(1, db.getArtist(songs.get(0).getSingerId()).getSongCount());
        assertNull(db.getArtist(songs.get(2).getSingerId()));
    }

    @Test
    public void songsOfTheSameSingersShareOneArtist() {
        // Both songs credit the same combined singer string, which is expected to map to one
        // artist with two songs.
        addAudio("One", "Ann/Bob", "First", "/music/a/1.mp3", 100);
        addAudio("Two", "Ann/Bob", "First", "/music/a/2.mp3", 200);
        ArrayList<SongInfo> songs = firstRun();
        UserDBAdapter db = new UserDBAdapter(context);
        assertEquals(1, db.getAllArtists().size());
        assertEquals(2, db.getArtist(songs.get(0).getSingerId()).getSongCount());
    }

    @Test
    public void firstRunImportsTheMediaStoreSongsAndPlaylists() {
        addAudio("One", "Ann", "First", "/music/a/1.mp3", 100);
        long two = addAudio("Two", "Bob", "Second", "/music/b/2.mp3", 200);
        // Road holds only song Two, at play order 0.
        long road = addPlaylist("Road", two);
        firstRun();

        ArrayList<UserFolder> folders = new UserDBAdapter(context).getPlaylists(0);
        assertEquals(1, folders.size());
        assertEquals("Road", folders.get(0).getFolderName());
        // The imported playlist keeps its MediaStore id, which also addresses its song folder.
        assertEquals(road, FolderManager.getFolder(536870912).getPlaylists().get(0).getId());
        assertEquals(Arrays.asList("Two"), names(FolderManager.getFolder(536870912 + (int) road).getSongs()));
    }

    @Test
    public void versionOneAndTwoUpgradeToThree() {
        // A MediaStore playlist for the import to bring in beside the folder kept from the old
        // database.
        addPlaylist("Road");
        // A version 1 database: a bare Song_table plus the folder tables, with one folder, Kept,
        // whose survival the upgrade must show.
        SQLiteDatabase old = context.openOrCreateDatabase("QQMusic", 0, null);
        old.execSQL("create table Song_table (id long)");
        old.execSQL(FolderTable.getCreateTableSql());
        old.execSQL(UserFolderSongTable.getCreateSql());
        old.execSQL("insert into User_Folder_table (uin, folderid, foldername, crtv) values (0, 7, 'Kept', 0)");
        old.setVersion(1);
        old.close();
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        addAudio("One", "Ann", "First", "/music/a/1.mp3", 100);
        // firstRun opens the database through DatabaseProvider.init, which upgrades it from
        // version 1 before the songs are inserted.
        songs.addAll(firstRun());
        UserDBAdapter db = new UserDBAdapter(context);
        assertEquals(1, db.getAllSongs().size());
        // Kept from the old database and Road from the MediaStore.
        assertEquals(2, db.getPlaylists(0).size());
        // Reading the picture path back shows that the upgraded artist table stores it.
        db.updateArtistLocalPic(songs.get(0).getSingerId(), "/pic/ann.jpg");
        assertEquals("/pic/ann.jpg", db.getArtist(songs.get(0).getSingerId()).getLocalPicPath());

        // Closed first, so the next init opens the version 2 file written below rather than the
        // connection already held.
        DatabaseProvider.close();
        context.deleteDatabase("QQMusic");
        old = context.openOrCreateDatabase("QQMusic", 0, null);
        // A version 2 artist table with no local picture column; Bob is id 5 with three songs.
        old.execSQL("create table Artist_table (id long not null, name text not null, number_of_album integer,"
                + " number_of_song integer, singermid text, pic_url text, pic_url_add_date long, PRIMARY KEY (id))");
        old.execSQL("insert into Artist_table values (5, 'Bob', 1, 3, null, null, 0)");
        old.setVersion(2);
        old.close();
        DatabaseProvider.init(context);
        db = new UserDBAdapter(context);
        db.updateArtistLocalPic(5, "/pic/bob.jpg");
        Artist bob = db.getArtist(5);
        assertEquals("Bob", bob.getName());
        // The stored count of 3 survives the upgrade even though this database holds no songs.
        assertEquals(3, bob.getSongCount());
        assertEquals("/pic/bob.jpg", bob.getLocalPicPath());
    }
}
