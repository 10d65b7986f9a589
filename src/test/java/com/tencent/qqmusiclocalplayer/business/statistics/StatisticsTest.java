/*
 * Runs a local MusicServer and points UrlConfig at it, then checks what StatisticsManager uploads
 * after ten minutes of main-looper time. Before each test it waits out app initialisation, starts
 * the server and initialises the manager. After each test it clears the URL property and stops the
 * server. waitForUpload polls the server's received statistics while running the main looper, and
 * each test then reads the first upload.
 */
package com.tencent.qqmusiclocalplayer.business.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.storage.StoragePathManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.List;

import musicserver.MusicServer;

/**
 * A click is buffered, written to the play log, and uploaded to the stand-in server at the
 * ten-minute tick; the sent part then leaves the log. Each song played leaves a play record
 * that goes up at the tick beside the clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private MusicServer server;

    @Before
    public void startServer() throws Exception {
        // Polls every 10 ms until AppState no longer reports initialization.
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        // The system property sends the statistics requests to the local server; stopServer clears
        // it so it does not outlive the test.
        System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
        StatisticsManager.init(MusicApplication.getAppContext());
    }

    @After
    public void stopServer() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
        server.stop();
    }

    private void waitForUpload() throws Exception {
        // Allows 10 s of wall time, with the main looper running posted work each round.
        long end = System.currentTimeMillis() + 10000;
        while (server.getStatistics().isEmpty()) {
            assertTrue("nothing uploaded in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void clickIsLoggedAndUploadedAtTheTenMinuteTick() throws Exception {
        // The manager is created before the click, so it exists to take it.
        StatisticsManager.getInstance();

        // Constructing the click records it; 30412 is the click type the upload must carry.
        new ClickStatistics(30412);
        shadowOf(Looper.getMainLooper()).idle();
        File log = new File(StoragePathManager.getAppPath() + "playLog");
        // The click is now in the log on disk but not yet sent.
        assertTrue(log.length() > 0);
        assertTrue(server.getStatistics().isEmpty());

        // Ten minutes of looper time fires the upload tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitForUpload();
        String sent = server.getStatistics().get(0);
        assertTrue(sent, sent.contains("cmd=\"62\"") && sent.contains("clicktype=\"30412\""));

        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s for the sent part to leave the log.
        while (log.length() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, log.length());
    }

    @Test
    public void eachPlayedSongIsUploadedAsAPlayRecordAtTheTick() throws Exception {
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Songs of an hour, so that none ends on its own in the ten minutes.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
            // Binds the player service; the wait below holds playback until it connects.
            LocalPlayback.bindService();
            List<SongInfo> songs = LocalPlayback.localSongs(2);
            PlayList list = new PlayList(0, 0L);
            list.replaceSongs(songs);
            PlayerHelper helper = PlayerHelper.getInstance();
            LocalPlayback.waitUntil(QQMusicServiceBindHelper::isConnected, "the player service did not connect");
            // Starts song 1 once the service is connected.
            helper.playSongs(null, list, 0, 0, 0, false);
            LocalPlayback.waitUntil(() -> songs.get(0).equals(helper.getCurrentSong()) && helper.isPlaying(), "song 1 did not start");
            // The notification's next button (a click) ends song 1, then song 2 round the list.
            for (int next = 1; next >= 0; next--) {
                Thread.sleep(600); // the player takes a skip at most every 500 ms
                // The notification's next action is sent as a broadcast. With next running 1 then
                // 0, the first skip goes to song 2 and the second wraps round to song 1.
                app.sendBroadcast(new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_NEXT_TASKBAR"));
                SongInfo song = songs.get(next);
                LocalPlayback.waitUntil(() -> song.equals(helper.getCurrentSong()) && helper.isPlaying(), "no skip");
            }

            // The tick fires with both songs' plays recorded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
            waitForUpload();
            String sent = server.getStatistics().get(0);
            // Song ids 1 and 2 appear as play records, and 30408 is the next-button click logged
            // beside them.
            assertTrue(sent, sent.contains("cmd=\"1\"") && sent.contains("songid=\"1\"")
                    && sent.contains("songid=\"2\"") && sent.contains("clicktype=\"30408\""));
        } finally {
            // Released in finally so a failed wait does not leave the player running.
            LocalPlayback.release();
        }
    }
}
