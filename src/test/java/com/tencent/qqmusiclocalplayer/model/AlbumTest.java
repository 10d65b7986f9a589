/*
 * Round-trips an Album through a Bundle written to a Parcel and read back, as a detail screen
 * receives it in its extras, and checks that the fields set on it survive.
 */
package com.tencent.qqmusiclocalplayer.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumTest {

    @Test
    public void detailScreensReadTheAlbumBackFromTheirExtras() {
        // The asserted arguments come back as id 11, title Album, artist id 22 and song count 9.
        Album album = new Album(11, "Album", "Singer", 22, 9, 0);
        album.setMid("003abc");
        album.setPublisDate("2015-03-01");
        album.setLocalPicPath("/sdcard/cover.jpg");
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_ALBUM", album);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise readBundle would begin past the written data.
        parcel.setDataPosition(0);
        // Album's class loader lets the read bundle create the Album when it is unparcelled.
        Bundle read = parcel.readBundle(Album.class.getClassLoader());
        parcel.recycle();

        Album copy = read.getParcelable("BUNDLE_ALBUM");
        assertEquals(11, copy.getId());
        assertEquals("Album", copy.getTitle());
        assertEquals(22, copy.getArtistId());
        assertEquals(9, copy.getSongCount());
        // The year 2015 is expected from the publish date 2015-03-01.
        assertEquals(2015, copy.getYear());
        assertEquals("003abc", copy.getMid());
        assertEquals("/sdcard/cover.jpg", copy.getLocalPicPath());
    }
}
