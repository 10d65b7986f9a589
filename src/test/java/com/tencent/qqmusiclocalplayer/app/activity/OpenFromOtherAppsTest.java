/*
 * Exercises the entry for links sent from other apps under Robolectric. The @Before method grants
 * the phone-state and storage permissions, clears the AppState start flags, binds the playback
 * service, gives every shadow player a 180-second length and writes a 1024-byte file to share.
 * open builds DispacherActivityForThird on a VIEW intent and returns the activity it started,
 * while nextStarted polls for an activity started later as the main looper runs. One test follows
 * a file link and an http link through the start path; the other sends a content link while the
 * app counts as started.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tencent.music.common.AppInfo;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.database.FakeMediaStore;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Songs opened from other apps through DispacherActivityForThird: before the app runs, a file or
 * http link starts the app with the song, and the main screen plays the http song from its server;
 * while it runs, a content link is sent to BroadcastReceiverCenterForThird, which plays it and
 * opens the player.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenFromOtherAppsTest {

    private Application app;
    /**
     * A zero-filled 1024-byte .mp3 in the app's files directory; only its path is compared, and
     * its length comes from the media info provider, not from its bytes.
     */
    private File file;

    @Before
    public void hostWithPlayerServiceAndASong() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Waits for start-up work to finish before the flags below are reset, so that work does
        // not set them again.
        while (AppState.isInitializing) {
            Thread.sleep(5);
        }
        // With these flags cleared the app counts as not yet started; the content-link test sets
        // started back to true.
        AppState.programStart1Done = false;
        AppState.programStart2Done = false;
        AppState.started = false;
        AppSettings.getInstance().setAppVersion(AppInfo.getVersionCode());
        LocalPlayback.bindService();
        // Gives every source a length of 180 000 ms, so the shared file plays without being
        // decoded; the http test replaces this provider with one that reads the stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        file = new File(app.getFilesDir(), "Shared Song.mp3");
        Files.write(file.toPath(), new byte[1024]);
    }

    @After
    public void releasePlayer() {
        LocalPlayback.release();
    }

    private Intent open(String uri) {
        // setup runs the dispatcher through create, start and resume; the activity it started is
        // taken off the application shadow's queue, or null if none was started.
        Robolectric.buildActivity(DispacherActivityForThird.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent nextStarted() throws Exception {
        // Up to 400 rounds of 50 ms looper time plus a 5 ms sleep, about 20 s of looper time, for
        // background work that starts an activity later; peek leaves the intent queued until the
        // final get removes it.
        for (int i = 0; i < 400 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private void waitForPlaying(String path) throws Exception {
        // Passes only when the current song's file path equals the given path and the helper
        // reports playing.
        LocalPlayback.waitUntil(() -> {
            SongInfo song = PlayerHelper.getInstance().getCurrentSong();
            return song != null && path.equals(song.getFilePath()) && PlayerHelper.getInstance().isPlaying();
        }, "the shared song did not play");
    }

    @Test
    public void linksOpenedBeforeTheAppRunsStartItWithTheSong() throws Exception {
        // A file link before the app runs: the started intent carries the song in the
        // open_app_song_bundle bundle, and its path must be the shared file's.
        Intent launcher = open(Uri.fromFile(file).toString());
        SongInfo local = launcher.getBundleExtra("open_app_song_bundle").getParcelable("open_app_song_info");
        assertEquals(file.getPath(), local.getFilePath());

        // A five-second WAV (4 kHz, 8-bit mono) served on this machine; it outlasts the screens' delays.
        byte[] wav = new byte[44 + 20000];
        // Standard 44-byte header: RIFF size = total - 8, a 16-byte PCM fmt chunk with 1 channel,
        // 4000 Hz, byte rate 4000, block align 1 and 8 bits, then a data chunk of 20000 zero
        // bytes.
        ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(wav.length - 8)
                .put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(4000)
                .putInt(4000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(20000);
        // Loopback server on port 0, so the system picks a free port; it sends the whole file on
        // the one path and is stopped in the finally block.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/songs/shared.wav", exchange -> {
            exchange.sendResponseHeaders(200, wav.length);
            exchange.getResponseBody().write(wav);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/songs/shared.wav";
        // Robolectric's player stands for the platform decoder: it reads the stream it is given and
        // takes the song's length from the WAV header.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // DataSource.toDataSource(url) builds the value a player set to that URL holds; any
            // other source gets null, so only the served stream can be prepared.
            if (!source.equals(DataSource.toDataSource(url))) {
                return null;
            }
            try (InputStream in = new URL(url).openStream()) {
                // Offset 40 holds the data byte count and offset 28 the byte rate: 20000 * 1000 /
                // 4000 = 5000 ms.
                ByteBuffer header = ByteBuffer.wrap(in.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
                return new ShadowMediaPlayer.MediaInfo((int) (header.getInt(40) * 1000L / header.getInt(28)), 0);
            } catch (IOException e) {
                // The provider cannot throw a checked exception, so a failed read is rethrown
                // unchecked.
                throw new UncheckedIOException(e);
            }
        });
        try {
            launcher = open(url);
            // With the app not yet started, the dispatcher starts AppStarterActivity, which then
            // has to start MainActivity.
            assertEquals(AppStarterActivity.class.getName(), launcher.getComponent().getClassName());
            Robolectric.buildActivity(AppStarterActivity.class, launcher).setup();
            Intent main = nextStarted();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // The main screen is built only after the start's scan has ended.
            LocalPlayback.waitUntil(() -> !LocalMediaScanManager.getInstance().getScanning(), "the start's scan did not end");
            Robolectric.buildActivity(MainActivity.class, main).setup();
            // Two seconds of looper time let the main screen's delayed work begin playback; the
            // five-second stream is still running then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            LocalPlayback.waitUntil(() -> PlayerHelper.getInstance().isPlaying(), "the linked song did not play");
            // The song being played is the linked URL, held as its 128K MP3 address.
            assertEquals(url, PlayerHelper.getInstance().getCurrentSong().get128KMP3Url(false));
            // The length the engine read from the served WAV (PlayerHelper's getProgress is the length).
            assertEquals(5000, PlayerHelper.getInstance().getProgress());
        } finally {
            // Stops at once, with a delay of 0, whether or not an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void contentLinkWhileTheAppRunsIsPlayedByTheBroadcastReceiver() throws Exception {
        // Registers FakeMediaStore under the media authority, so the inserted row gives the
        // content link a path, title and artist.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("title", "Shared Song");
        row.put("artist", "Sharer");
        Uri uri = app.getContentResolver().insert(Uri.parse("content://media/external/audio/media"), row);
        // Makes sure the player helper exists before the link arrives.
        PlayerHelper.getInstance();
        // Marks the app as running, so the dispatcher hands the song to
        // BroadcastReceiverCenterForThird instead of starting the app.
        AppState.started = true;

        Intent player = open(uri.toString());
        // Sent to this package: Android 8+ delivers no implicit broadcast to a manifest receiver.
        for (Intent sent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
            // Only the play broadcast is checked; any such broadcast must name this package.
            if ("com.tencent.qqmusiclocalplayer.PLAY_SONG_INFO_ACTION".equals(sent.getAction())) {
                assertEquals(app.getPackageName(), sent.getPackage());
            }
        }
        // The dispatcher also opens MainActivity with goto_player_view set, so the player screen
        // shows.
        assertEquals(MainActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra("goto_player_view", false));
        // Playback comes through the receiver, so the test polls until the helper reports the
        // shared file as playing.
        waitForPlaying(file.getPath());
        assertEquals("Sharer", PlayerHelper.getInstance().getCurrentSong().getSinger());
    }
}
