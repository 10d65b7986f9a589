package com.tencent.qqmusiclocalplayer.business.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.storage.StoragePathManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import musicserver.MusicServer;

/**
 * A click is buffered, written to the play log, and uploaded to the stand-in server at the
 * ten-minute tick; the sent part then leaves the log.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @After
    public void clearServer() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
    }

    private static void waitForUpload(MusicServer server) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (server.getStatistics().isEmpty()) {
            assertTrue("nothing uploaded in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void clickIsLoggedAndUploadedAtTheTenMinuteTick() throws Exception {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        MusicServer server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        try {
            System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
            StatisticsManager.init(MusicApplication.getAppContext());
            StatisticsManager.getInstance();

            new ClickStatistics(30412);
            shadowOf(Looper.getMainLooper()).idle();
            File log = new File(StoragePathManager.getAppPath() + "playLog");
            assertTrue(log.length() > 0);
            assertTrue(server.getStatistics().isEmpty());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
            waitForUpload(server);
            String sent = server.getStatistics().get(0);
            assertTrue(sent, sent.contains("cmd=\"62\"") && sent.contains("clicktype=\"30412\""));

            long end = System.currentTimeMillis() + 5000;
            while (log.length() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(0, log.length());
        } finally {
            server.stop();
        }
    }
}
