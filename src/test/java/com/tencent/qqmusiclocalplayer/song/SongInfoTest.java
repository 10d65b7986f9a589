/*
 * Exercises SongInfo through its public methods. It covers a round trip through an Intent extra
 * and a Parcel, equality and keys built from id and type, equality of songs without an id,
 * copyFrom, the match-state transitions and the canPlay rules. Each test builds its own songs.
 * localSong fills in a type-0 song with fake-match fields, so the tests can see which of the two
 * names each getter returns.
 */
package com.tencent.qqmusiclocalplayer.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Robolectric runs with the plain framework Application instead of the one in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SongInfoTest {

    /**
     * The second constructor argument is the song type; these tests use 0, 2 and 4. The matched
     * name and id set here differ from the original ones, so the getters can be told apart.
     */
    private static SongInfo localSong(long id) {
        SongInfo song = new SongInfo(id, 0);
        song.setName("Title");
        song.setSinger("Singer");
        song.setAlbum("Album");
        song.setFilePath("/sdcard/music/Singer - Title.mp3");
        song.setDuration(215000);
        song.setAlbumId(7);
        song.setFakeSongName("Matched title");
        song.setFakeSongId(12345);
        return song;
    }

    @Test
    public void travelsThroughAnIntentExtraWithAllItsFields() {
        SongInfo song = localSong(42);
        song.set128KMP3Url("http://host/a.mp3");
        song.setPayAlbumPrice(300);
        // Writing the Intent to a Parcel and reading it back runs SongInfo's own parcelling, as a
        // real cross-process handoff would.
        Intent intent = new Intent().putExtra("open_app_song_info", song);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; otherwise reading would start at the end of the
        // written data.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        // The extras need SongInfo's class loader before getParcelableExtra can rebuild the
        // object.
        read.setExtrasClassLoader(SongInfo.class.getClassLoader());
        SongInfo copy = read.getParcelableExtra("open_app_song_info");
        parcel.recycle();

        assertEquals(song, copy);
        // Once a fake name is set, getName returns it, and the original name is kept in
        // getOriSongName.
        assertEquals("Matched title", copy.getName());
        assertEquals("Title", copy.getOriSongName());
        assertEquals("/sdcard/music/Singer - Title.mp3", copy.getFilePath());
        assertEquals(215000, copy.getDuration());
        assertEquals(12345, copy.getFakeSongId());
        assertEquals(300, copy.getPayAlbumPrice());
        assertEquals("http://host/a.mp3", copy.get128KMP3Url(true));
    }

    @Test
    public void keyTellsSongsApartByIdAndTypeAndFindsThemInLists() {
        SongInfo local = new SongInfo(5, 0);
        SongInfo online = new SongInfo(5, 2);
        // Same id 5 but types 0 and 2 give different keys, and makeKey(5, 2) rebuilds the online
        // song's key.
        assertNotEquals(local.getKey(), online.getKey());
        assertEquals(SongInfo.makeKey(5, 2), online.getKey());
        assertNotEquals(local, online);

        ArrayList<SongInfo> list = new ArrayList<>();
        list.add(localSong(9));
        list.add(local);
        // A fresh copy of the same song (as read back from the database) is found in the list.
        assertEquals(1, list.indexOf(new SongInfo(5, 0)));
        // Equal songs must hash alike, or hash-based collections would miss the fresh copy.
        assertEquals(new SongInfo(5, 0).hashCode(), local.hashCode());
    }

    @Test
    public void songsWithoutIdAreOnlyEqualWithTheSameAddress() {
        // Two type-4 songs with id 0 differ only in their URL. equals tells them apart, while
        // equalsIgnoreTempKey treats them as the same.
        SongInfo a = new SongInfo(0, 4);
        a.set128KMP3Url("http://host/a.mp3");
        SongInfo b = new SongInfo(0, 4);
        b.set128KMP3Url("http://host/b.mp3");
        assertNotEquals(a, b);
        assertTrue(a.equalsIgnoreTempKey(b));
    }

    @Test
    public void copyFromTakesEveryFieldOfTheOtherSong() {
        SongInfo source = localSong(3);
        SongInfo target = new SongInfo(3, 0);
        target.copyFrom(source);
        // The target takes the source's fake name, which is what getName reports.
        assertEquals("Matched title", target.getName());
        assertEquals("Singer", target.getSingerName());
        assertEquals(7, target.getAlbumId());
        assertEquals(source.getFilePath(), target.getFilePath());
    }

    @Test
    public void matchStateMovesBetweenUnmatchedFailedMatchedAndRolledBack() {
        SongInfo song = new SongInfo(1, 0);
        assertTrue(song.canMatch());
        // A fingerprint match failure on its own neither marks the song as failed nor stops
        // matching.
        song.setFingerMatchFail();
        assertTrue(song.canMatch());
        assertFalse(song.isMatchFail());
        // setMatchFail returns true only on the change; a second call returns false.
        assertTrue(song.setMatchFail());
        assertFalse("already failed", song.setMatchFail());
        assertTrue(song.isMatchFail());
        assertFalse(song.canMatch());

        // A positive fake id makes the song a fake QQ song, and the negated id puts it in
        // rollback. A song in rollback cannot match, and a type-2 song never can.
        song.setFakeSongId(880);
        assertTrue(song.isFakeQQSong());
        song.setFakeSongId(-880);
        assertTrue(song.isRollback());
        assertFalse(song.canMatch());
        assertFalse(new SongInfo(1, 2).canMatch());
    }

    @Test
    public void onlineSongsPlayOnlyWithAnAddressOrPlayRight() {
        // A type-0 song plays as is. A type-2 song needs a pay-play value of 1, and a type-4 song
        // plays once it has a URL.
        assertTrue(new SongInfo(1, 0).canPlay());
        SongInfo online = new SongInfo(2, 2);
        assertFalse(online.canPlay());
        online.setPayPlay(1);
        assertTrue(online.canPlay());
        SongInfo shared = new SongInfo(0, 4);
        shared.set128KMP3Url("http://host/a.mp3");
        assertTrue(shared.canPlay());
    }
}
