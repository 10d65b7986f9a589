/*
 * Reports Wi-Fi as the active network, starts MusicServer from a catalogue file with 0 as its
 * port, and points UrlConfig at it through a system property that the @After method clears. A
 * 45-second tone WAV, named after a catalogue song, goes to MatchManager.matchAll. The test polls,
 * idling the main looper, until the song's name has changed and the finish callback has run. It
 * then checks the id, singer and album copied from the match.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.common.config.UrlConfig;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import musicserver.MusicServer;

/**
 * On Wi-Fi a local song is fingerprinted (its cut WAV through the native stand-in), recognised by
 * the stand-in server from its file name, and takes the catalogue song's names.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearServer() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
    }

    /** 45 s of a 440 Hz tone, 8 kHz mono 16-bit, for the fingerprint. */
    public static File wav(File file) throws Exception {
        // The buffer uses the 44-byte canonical WAV layout: the RIFF size is 36 plus the data
        // bytes, and the 16-byte fmt chunk holds format 1 (PCM), one channel, the rate, a byte
        // rate of rate*2 and a block align of 2 for 16-bit mono. Here that gives 360000 samples,
        // 720000 data bytes and a 720044-byte file.
        int rate = 8000;
        int samples = rate * 45;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // An amplitude of 8000 stays well inside a short's range; at 8000 samples per second,
            // one 440 Hz cycle spans about 18.2 samples.
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(b.array());
        out.close();
        return file;
    }

    @Test
    public void localSongTakesTheRecognisedSongsNames() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MusicServer server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        try {
            System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
            SongInfo song = new SongInfo(5001, 0);
            song.setFilePath(wav(new File(folder.getRoot(), "River Song.wav")).getAbsolutePath());
            song.setName("Track 01");
            song.setDuration(45000L);
            ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
            songs.add(song);

            AtomicBoolean finished = new AtomicBoolean();
            // The finish flag is an AtomicBoolean so that a callback run on another thread is seen
            // by the polling loop.
            MatchManager.getInstance().matchAll(songs, () -> finished.set(true), false, true);
            long end = System.currentTimeMillis() + 20000;
            // Both conditions are checked because the name change and the callback may arrive in
            // either order.
            while (!"River Song".equals(song.getName()) || !finished.get()) {
                assertTrue("not matched or not finished in time", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(301, song.getFakeSongId());
            assertEquals("Lin Yue", song.getSinger());
            assertEquals("Night River", song.getAlbum());
        } finally {
            // The server is stopped even when an assertion fails, so a failed run does not leave
            // it running into later tests.
            server.stop();
        }
    }
}
