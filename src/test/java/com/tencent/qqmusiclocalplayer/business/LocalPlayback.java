package com.tencent.qqmusiclocalplayer.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.service.QQMusicService;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays one local song through PlayerHelper and the player service, with Robolectric's media
 * player standing for the decoder, as the program does after the start.
 */
public final class LocalPlayback {

    public static SongInfo playLocalSong() throws Exception {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        Application app = RuntimeEnvironment.getApplication();
        bindService();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));

        File file = new File(app.getFilesDir(), "local song.mp3");
        Files.write(file.toPath(), new byte[1024]);
        SongInfo song = new SongInfo(1L, 0);
        song.setFilePath(file.getPath());
        song.setName("Local Song");
        song.setSinger("Singer");
        PlayList list = new PlayList(1, System.currentTimeMillis());
        list.replaceSongs(Collections.singletonList(song));
        PlayerHelper.getInstance();
        waitUntil(QQMusicServiceBindHelper::isConnected, "the player service did not connect");
        PlayerHelper.getInstance().switchPlayList(list, 0);
        waitUntil(PlayModeUtil::isLocalMode, "the song did not start");
        return song;
    }

    /** Songs 1 to count, named "Song i", each with an empty file of its own among the app's files. */
    public static List<SongInfo> localSongs(int count) throws IOException {
        List<SongInfo> songs = new ArrayList<SongInfo>();
        for (int i = 1; i <= count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song" + i + ".mp3");
            new FileOutputStream(file).close();
            SongInfo song = new SongInfo(i, 0);
            song.setName("Song " + i);
            song.setFilePath(file.getPath());
            songs.add(song);
        }
        return songs;
    }

    /** Creates QQMusicService and registers its binder as the one Android hands to bindService. */
    public static QQMusicService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        QQMusicService service = Robolectric.buildService(QQMusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QQMusicService.class), service.onBind(new Intent(app, QQMusicService.class)));
        return service;
    }

    /** Releases the helper, a singleton, so the next test's helper binds to its own service. */
    public static void release() {
        PlayerHelper.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean met();
    }

    public static void waitUntil(Condition condition, String message) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.met()) {
            assertTrue(message, System.currentTimeMillis() < end);
            Thread.sleep(10);
            // The looper's clock runs no faster than the player's threads: the screens defer some moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
