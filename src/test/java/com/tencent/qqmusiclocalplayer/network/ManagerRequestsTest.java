/*
 * Runs three network paths against one MusicServer on the stubs catalogue, shared by the whole
 * class: UpdateManager's check, a LyricObject download and a request sent through NetworkService's
 * binder. The server starts once before the class, and each test points UrlConfig.BASE_PROPERTY at
 * it. The property is cleared when the server stops after the class. Each test polls with
 * OnlineRequestsTest.await until its callback fills an array slot.
 */
package com.tencent.qqmusiclocalplayer.network;

import static com.tencent.qqmusiclocalplayer.network.OnlineRequestsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;

import com.tencent.common.config.UrlConfig;
import com.tencent.qqmusiclocalplayer.business.update.UpdateManager;
import com.tencent.qqmusiclocalplayer.business.update.UpdateResultListener;
import com.tencent.qqmusiclocalplayer.network.callback.RequestCallback;
import com.tencent.qqmusiclocalplayer.network.request.Request;
import com.tencent.qqmusiclocalplayer.network.request.UpdateRequest;
import com.tencent.qqmusiclocalplayer.service.INetworkService;
import com.tencent.qqmusiclocalplayer.service.NetworkService;
import com.tencent.qqmusiclocalplayer.service.NetworkServiceStub;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj.LyricObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import musicserver.MusicServer;

/**
 * The update check, the lyric download and the NetworkService binder, each sent as its manager or
 * caller sends it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerRequestsTest {
    private static MusicServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MusicServer(new File("stubs/server/catalogue.json"), 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(UrlConfig.BASE_PROPERTY);
    }

    @Before
    public void pointAtServer() {
        // Set before every test, since other test classes clear or change the same system
        // property.
        System.setProperty(UrlConfig.BASE_PROPERTY, server.getBaseUrl());
    }

    @Test
    public void updateCheckReadsTheUpdateRecord() throws Exception {
        // 0 means no answer yet; the catalogue's update record is expected to produce 1.
        final int[] result = {0};
        UpdateManager manager = UpdateManager.getInstance();
        UpdateResultListener listener = code -> result[0] = code;
        manager.addListener(listener);
        manager.checkForUpdate();
        await(() -> result[0] != 0);
        // Removed from the singleton before the assertions, so it cannot report into later tests.
        manager.removeListener(listener);
        assertEquals(1, result[0]);
        // The version name and description come from the catalogue's update record.
        assertEquals("1020300", manager.getVersionName());
        assertEquals("Bug fixes.", manager.getDescription());
    }

    @Test
    public void lyricIsDownloadedAndSavedForTheSong() throws Exception {
        SongInfo song = new SongInfo(302, 2);
        song.setName("Lanterns");
        song.setSinger("Lin Yue");
        song.setAlbum("Night River");
        final LyricObject lyric = new LyricObject(song);
        lyric.load(false, false, false);
        // 5: parsed and saved.
        await(() -> lyric.getState() == 5);
        // The file at getLrcPath must hold a line of the served lyric.
        String saved = new String(Files.readAllBytes(new File(lyric.getLrcPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("Lanterns on the water"));
    }

    @Test
    public void serviceBinderSendsARequest() throws Exception {
        // The binder comes straight from onBind on a service that Robolectric built and created,
        // with no binding through a context.
        IBinder binder = Robolectric.buildService(NetworkService.class).create().get().onBind(null);
        INetworkService service = NetworkServiceStub.asInterface(binder);
        // The UpdateRequest is written as a Parcelable and read back through Request.CREATOR, so
        // the binder gets a Request rebuilt from a parcel.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new UpdateRequest(), 0);
        parcel.setDataPosition(0);
        Request request = Request.CREATOR.createFromParcel(parcel);
        // Stays null until a callback runs. onFail stores "failed", so a failure also ends the
        // wait and shows in the assertion message.
        final String[] reply = {null};
        service.sendRequest(request, new RequestCallback() {
            @Override
            public void onSuccess(byte[] response) {
                reply[0] = new String(response, StandardCharsets.UTF_8);
            }

            @Override
            public void onFail() {
                reply[0] = "failed";
            }
        });
        await(() -> reply[0] != null);
        // The raw response of the update request carries the catalogue's version inside a version
        // element.
        assertTrue(reply[0], reply[0].contains("<version>1020300</version>"));
    }
}
