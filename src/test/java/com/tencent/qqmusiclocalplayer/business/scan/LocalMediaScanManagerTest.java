/*
 * Drives LocalMediaScanManager directly against MP3 files written to Robolectric's emulated
 * external storage, and checks which songs reach the library folder read through FolderManager.
 * setUp prepares permissions, storage, database and the duration reader in the order the app's
 * start does. Where a test needs songs it writes them with mp3, then starts a scan with the shared
 * listener and waits on that listener's end callback. ScanScreensTest also uses the mp3 helper.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.tencent.music.common.AppContextHolder;
import com.tencent.qqmusic.business.local.filescanner.LocalFileCacheManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.database.adapter.DatabaseProvider;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.storage.StoragePathManager;

import org.junit.Before;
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
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Scans of a folder of small MP3 files on the emulated external storage. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaScanManagerTest {
    File music;
    /**
     * Only the first onScanEnd releases this latch, so a test can await a single scan. JUnit makes
     * a new test instance per method, so each test gets a fresh latch and counter.
     */
    final CountDownLatch ended = new CountDownLatch(1);
    /**
     * Counts every onScanEnd. This lets a test see a duplicate end, or wait for a second scan once
     * the latch is spent.
     */
    final AtomicInteger endCount = new AtomicInteger();
    final LocalFileCacheManager.ScannerListener listener = new LocalFileCacheManager.ScannerListener() {
        public void onScanBegin(boolean needFeedback) {
        }

        public void onScanning(String scanPath, int percentage) {
        }

        public void onScanEnd(boolean needFeedback) {
            endCount.incrementAndGet();
            ended.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // What the start prepares before a scan (MusicApplication.initComponents, startProgramStageOne).
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the emulated external storage a size of 1000 blocks, with 500 free and available,
        // to report.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        StoragePathManager.init(RuntimeEnvironment.getApplication());
        DatabaseProvider.init(RuntimeEnvironment.getApplication());
        AudioDurationReader.getInstance().prepare();
        music = new File(Environment.getExternalStorageDirectory(), "Music");
    }

    @Test
    public void fullScanAddsSongsButNotShortOnesOrExcludedFolders() throws Exception {
        mp3(music, "first.mp3", "First Song", 200000);
        mp3(new File(music, "album"), "second.mp3", "Second Song", 180000);
        // At 30 s this is far shorter than the two songs that must stay, and the expected names
        // leave it out.
        mp3(music, "ring.mp3", "Ring Tone", 30000);
        File excluded = new File(music, "voice");
        mp3(excluded, "memo.mp3", "Memo", 200000);
        // Excludes the voice folder by its full path, so memo.mp3 is left out even though it is
        // long enough.
        AppSettings.getInstance().setScanFoldersExcluded(new HashSet<>(Collections.singleton(excluded.getPath())));

        LocalMediaScanManager.getInstance().startFullScan(listener);

        assertTrue(ended.await(30, TimeUnit.SECONDS));
        TreeSet<String> names = new TreeSet<>();
        // The songs are copied into a list before iterating. The TreeSet sorts their names, so the
        // expected string does not depend on scan order.
        for (SongInfo song : new ArrayList<>(FolderManager.getFolder(268435456).getSongs())) {
            names.add(song.getName());
        }
        assertEquals("[First Song, Second Song]", names.toString());
        // Waits a little after the end, so a second onScanEnd would show in the count.
        Thread.sleep(500);
        assertEquals(1, endCount.get());
        assertFalse(LocalMediaScanManager.getInstance().getScanning());
    }

    @Test
    public void rescanAfterOneSongFileIsGoneKeepsItsAlbumWithTheOtherSong() throws Exception {
        mp3(music, "first.mp3", "First Song", 200000);
        mp3(music, "second.mp3", "Second Song", 180000);
        LocalMediaScanManager.getInstance().startFullScan(listener);
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        // Lets the first scan's worker finish before the next scan starts;
        // ScanScreensTest.waitForEnd notes that a scan started earlier would be cut short.
        Thread.sleep(500);
        assertTrue(new File(music, "first.mp3").delete());

        LocalMediaScanManager.getInstance().startFullScan(listener);
        // The latch is already spent, so the second end is polled on the counter every 100 ms for
        // up to 30 s.
        for (int i = 0; i < 300 && endCount.get() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, endCount.get());
        // The album survives the deleted file and now counts only second.mp3.
        ArrayList<Album> albums = new ArrayList<>(FolderManager.getFolder(268435456).getAlbums());
        assertEquals(1, albums.size());
        assertEquals(1, albums.get(0).getSongCount());
    }

    @Test
    public void quickScanOfStorageWithoutSongsStillEnds() throws Exception {
        // Drops earlier scan data before the quick scan. With no files written, the scan must
        // still call onScanEnd and clear the scanning flag.
        LocalMediaScanManager.getInstance().clearScannedData();
        LocalMediaScanManager.getInstance().startScan(listener, true);

        assertTrue(ended.await(30, TimeUnit.SECONDS));
        assertFalse(LocalMediaScanManager.getInstance().getScanning());
    }

    /** An MP3 over the 100 KB minimum with an ID3v2 title; the retriever reports its duration. */
    static void mp3(File dir, String name, String title, long durationMs) throws IOException {
        byte[] text = title.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write("TIT2".getBytes(StandardCharsets.ISO_8859_1));
        // Frame header after the TIT2 id: a four-byte size of text length plus one, two flag
        // bytes, then encoding byte 0 for ISO-8859-1 ahead of the text. For First Song the size is
        // 11 and the frame is 21 bytes.
        frame.write(new byte[]{0, 0, 0, (byte) (text.length + 1), 0, 0, 0});
        frame.write(text);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ID3v2.3 tag header with only the last size byte set. The frame must therefore stay
            // under 128 bytes, which limits titles to 116 bytes.
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) frame.size()});
            frame.writeTo(out);
            // 110 KB of zero padding takes each file over the size minimum whatever the title.
            out.write(new byte[110 * 1024]);
        }
        // The shadow retriever answers duration queries for this path with the given milliseconds;
        // the bytes carry no audio.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
    }
}
