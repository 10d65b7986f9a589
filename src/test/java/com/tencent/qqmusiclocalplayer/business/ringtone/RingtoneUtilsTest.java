/*
 * Puts one audio row into Robolectric's media store, writes a small file at the path the store
 * gives it, and asks RingtoneUtils to make that song the ringtone. Success is judged in two
 * places: the system's default ringtone URI must end with the row's id, and the row's IS_RINGTONE
 * column must read 1.
 */
package com.tencent.qqmusiclocalplayer.business.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * A song that the media store holds is marked as a ringtone there and becomes the default
 * ringtone in the system settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RingtoneUtilsTest {

    @After
    public void resetDataSources() {
        // Clears the file-descriptor transform set in the test so it does not carry into later
        // tests in the same process.
        DataSource.reset();
    }

    @Test
    public void songBecomesTheDefaultRingtone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues indexed = new ContentValues();
        indexed.put(MediaStore.MediaColumns.DISPLAY_NAME, "Morning.mp3");
        indexed.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/");
        indexed.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        Uri row = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, indexed);
        String path;
        // The DATA column holds the file path Robolectric's provider assigned from the display
        // name and relative path. The file itself is only created afterwards.
        try (Cursor c = app.getContentResolver().query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        // Ten bytes: the ID3 marker, version 3, and a header with zero flags and zero size, so the
        // file is not empty.
        Files.write(file.toPath(), new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        // Any file descriptor handed to a metadata retriever resolves to path, which is where the
        // MIME type below is registered.
        DataSource.setFileDescriptorTransform((fd, offset) -> path);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/mpeg");
        SongInfo song = new SongInfo(7L, 0);
        song.setFilePath(path);
        song.setName("Morning");

        assertTrue(RingtoneUtils.setRingtoneFromSong(app, song));

        assertEquals(row.getLastPathSegment(),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());
        try (Cursor c = app.getContentResolver().query(row,
                new String[]{MediaStore.Audio.AudioColumns.IS_RINGTONE}, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }
}
