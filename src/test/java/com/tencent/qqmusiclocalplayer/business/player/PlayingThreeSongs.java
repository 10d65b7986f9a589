package com.tencent.qqmusiclocalplayer.business.player;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicService;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the media-control tests: QQMusicService bound as the host binds it, playing three local
 * songs in list loop on Robolectric's ShadowMediaPlayer. The service registers its receivers with
 * the test's application, so each test class holds one test (and runs in its own JVM).
 */
abstract class PlayingThreeSongs {
    protected QQMusicService service;
    protected final List<ShadowMediaPlayer> engines = new ArrayList<>();
    protected PlayerHelper helper;
    protected final List<SongInfo> songs = new ArrayList<>();

    @Before
    public void playThreeSongs() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> engines.add(shadow));
        service = LocalPlayback.bindService();
        helper = PlayerHelper.getInstance();
        waitFor(() -> QQMusicServiceBindHelper.service != null);
        PlayList list = new PlayList(0, 0L);
        songs.addAll(LocalPlayback.localSongs(3));
        list.replaceSongs(songs);
        helper.playSongs(null, list, 0, 0, 0, false);
        assertPlaying(songs.get(0));
        helper.setPlayMode(103);
        sleepPastCommandGate();
    }

    /** The song is current and its engine, the last one created, is playing. */
    protected void assertPlaying(SongInfo song) {
        waitFor(() -> song.equals(helper.getCurrentSong()) && !engines.isEmpty()
                && lastEngine().getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(helper.isPlaying());
    }

    protected ShadowMediaPlayer lastEngine() {
        return engines.get(engines.size() - 1);
    }

    /** The player takes a new list, a skip or a seek at most every 500 ms of real time. */
    protected static void sleepPastCommandGate() throws InterruptedException {
        Thread.sleep(600);
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds; the player also works on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idleFor(50);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }
}
