/*
 * Covers both ends of the statistics upload. The first test starts its own MusicServer, points the
 * base URL at it and has StatisticsManager record an item for immediate sending. It then polls the
 * server's received list until something arrives. The second test builds a gzipped upload by hand
 * in upload and sends it to a closed port, expecting the onFail callback. The base-URL property is
 * cleared after each test.
 */
package com.tencent.qqmusiclocalplayer.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.common.config.UrlConfig;
import com.tencent.music.common.RequestHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.StatisticsManager;
import com.tencent.qqmusiclocalplayer.network.callback.RequestCallback;
import com.tencent.qqmusiclocalplayer.network.request.HttpRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import musicserver.MusicServer;

/**
 * A statistics record that StatisticsManager sends at once reaches the stand-in server; sent the same
 * way (gzip of the request XML to the statistics address) with no server there, it reaches onFail.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {
    /**
     * Only the unreachable-server test sends this body; its cid is the same one the first test
     * expects StatisticsManager to add.
     */
    private static final String LOG = "<root><cid>205361120</cid><item><songid>301</songid></item></root>";

    @After
    public void clearServer() {
        System.clearProperty(UrlConfig.BASE_PROPERTY);
    }

    /** Sends LOG and returns true for onSuccess, false for onFail. */
    private static boolean upload() throws Exception {
        // Compresses the XML. close must run before toByteArray, because it writes the gzip
        // trailer; without it the body would be a truncated stream.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        gzip.write(LOG.getBytes(StandardCharsets.UTF_8));
        gzip.close();
        HttpRequest request = new HttpRequest();
        request.setUrl(RequestHelper.getStatisticsUrl());
        request.setBody(zipped.toByteArray());
        // A one-element array lets the anonymous callback store its result; null means no answer
        // yet.
        final Boolean[] sent = {null};
        NetworkManager.getInstance().sendRequest(request, new RequestCallback() {
            @Override
            public void onSuccess(byte[] response) {
                sent[0] = true;
            }

            @Override
            public void onFail() {
                sent[0] = false;
            }
        });
        // Polls the same way as the online tests: 10 ms sleeps, a 10-second limit, and idling the
        // main looper so that callbacks posted there can run.
        long end = System.currentTimeMillis() + 10000;
        while (sent[0] == null) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return sent[0];
    }

    @Test
    public void recordSentAtOnceIsReceivedAndKept() throws Exception {
        // This test creates its own server and stops it in the finally block, so the server is
        // stopped even when an assertion fails.
        MusicServer server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
        try {
            System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
            StatisticsManager.getInstance().record(new StringBuffer("<item><songid>301</songid></item>"), true);
            long end = System.currentTimeMillis() + 10000;
            // getStatistics lists the uploads the server has received; the loop ends on the first
            // one.
            while (server.getStatistics().isEmpty()) {
                assertTrue("nothing received in time", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String upload = server.getStatistics().get(0);
            // The upload is passed as the failure message so that a mismatch shows what actually
            // arrived. The cid checked here was not in the recorded item, so it must come from how
            // StatisticsManager wraps the item.
            assertTrue(upload, upload.contains("<cid>205361120</cid>") && upload.contains("<item><songid>301</songid></item>"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerReachesOnFail() throws Exception {
        // Same closed-port setup as in the online tests: the port was free a moment ago and now
        // has no listener.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty(UrlConfig.BASE_PROPERTY, "http://127.0.0.1:" + port);
        assertEquals(false, upload());
    }
}
