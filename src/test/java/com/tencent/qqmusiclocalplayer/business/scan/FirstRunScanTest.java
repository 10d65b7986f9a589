/*
 * Imports five songs through the test base's first run, then runs a full media scan over the same
 * MP3 files and checks that albums and artists count each song once. External storage is set up to
 * read as mounted, readable and with free blocks. Each file carries ID3v2 title, artist and album
 * frames plus zero padding. Only the first song gets an embedded picture, so only album First
 * should end up with a cover file on disk. The scan reports its end through a latch that the test
 * waits on.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.tencent.music.common.AppContextHolder;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.database.LibraryTestBase;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.storage.StoragePathManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The first run: the media store's songs are imported, then the first scan reads the same files. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunScanTest extends LibraryTestBase {

    @Test
    public void eachSongCountsOnceAndTheImportedSongsCoverIsRead() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppContextHolder.setAppContext(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000 blocks, with 500 free and 500 available, for the external storage
        // directory, so a free-space check on it returns nonzero values.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        StoragePathManager.init(context);
        AudioDurationReader.getInstance().prepare();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        String[][] songs = {{"One", "Ann", "First"}, {"Two", "Ann", "First"}, {"Three", "Ann", "First"},
                {"Four", "Bob", "Second"}, {"Five", "Bob", "Second"}};
        for (int i = 0; i < songs.length; i++) {
            // i == 0 gives only One, from album First, an embedded picture.
            File file = mp3(music, songs[i][0] + ".mp3", songs[i][0], songs[i][1], songs[i][2], i == 0);
            addAudio(songs[i][0], songs[i][1], songs[i][2], file.getPath(), 100 + i);
        }
        firstRun();
        CountDownLatch ended = new CountDownLatch(1);
        LocalMediaScanManager.getInstance().startScan(new LocalFileCacheManager.ScannerListener() {
            public void onScanBegin(boolean needFeedback) {
            }

            public void onScanning(String scanPath, int percentage) {
            }

            public void onScanEnd(boolean needFeedback) {
                ended.countDown();
            }
        }, true);
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        // The latch fires on onScanEnd. The extra half second gives any work still following that
        // callback time to finish before the folders are read.
        Thread.sleep(500);

        // TreeMaps sort by key, so the toString comparisons below do not depend on the order the
        // folder returns albums and artists.
        TreeMap<String, String> albums = new TreeMap<String, String>();
        for (Album album : FolderManager.getFolder(268435456).getAlbums()) {
            // Each value is the song count plus whether the album's local picture path names an
            // existing file, so First=3 true means the cover was written out.
            albums.put(album.getTitle(), album.getSongCount() + " " + (album.getLocalPicPath() != null && new File(album.getLocalPicPath()).exists()));
        }
        TreeMap<String, Integer> artists = new TreeMap<String, Integer>();
        for (Artist artist : FolderManager.getFolder(268435456).getArtists()) {
            artists.put(artist.getName(), artist.getSongCount());
        }
        System.out.println("albums " + albums + " artists " + artists + " songs " + FolderManager.getFolder(268435456).getSongs().size());
        assertEquals("{First=3 true, Second=2 false}", albums.toString());
        assertEquals("{Ann=3, Bob=2}", artists.toString());
    }

    /** An MP3 over the scan's 100 KB minimum with ID3v2 title, artist and album, and a cover when asked. */
    private static File mp3(File dir, String name, String title, String artist, String album, boolean cover) throws Exception {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        frame(frames, "TIT2", text(title));
        frame(frames, "TPE1", text(artist));
        frame(frames, "TALB", text(album));
        if (cover) {
            frame(frames, "APIC", cat(new byte[]{0}, "image/jpeg".getBytes(StandardCharsets.ISO_8859_1), new byte[]{0, 3, 0},
                    new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4}));
        }
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The last two size bytes hold seven bits each, as ID3v2 sizes do. For 300 bytes of
            // frames they are 2 and 44, since 2 × 128 + 44 = 300.
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (frames.size() >> 7), (byte) (frames.size() & 127)});
            frames.writeTo(out);
            // 110 × 1024 = 112640 zero bytes after the tag bring the file past the scan's 100 KB
            // minimum, whatever the tag's size.
            out.write(new byte[110 * 1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "200000");
        return file;
    }

    private static byte[] text(String s) {
        // Puts a zero encoding byte in front of the ISO-8859-1 text, the form the text frames
        // above take.
        return cat(new byte[]{0}, s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void frame(ByteArrayOutputStream out, String id, byte[] body) {
        // The frame header has a four-byte id, four size bytes of which only the low two are
        // filled, and two zero flag bytes. A 10-byte body gives size bytes 0, 0, 0, 10.
        byte[] head = cat(id.getBytes(StandardCharsets.ISO_8859_1), new byte[]{0, 0, (byte) (body.length >> 8), (byte) body.length, 0, 0});
        out.write(head, 0, head.length);
        out.write(body, 0, body.length);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
