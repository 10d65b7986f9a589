/*
 * Drives the player screen's own controls against two local songs, with the first one playing.
 * Setup builds the songs over empty temporary files and hands them to the shared PlayerHelper
 * singleton. It waits for the service to connect and for the first song to play, and only then
 * builds PlayerActivity. Each test then clicks or touches a view and polls the singleton for the
 * new song, play state or position. A pause of 600 ms comes before setup ends and between the two
 * button commands, because the player drops a command that arrives too soon after the one before.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import static com.tencent.qqmusiclocalplayer.business.LocalPlayback.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.music.common.AppState;
import com.tencent.music.common.ScreenMetrics;
import com.tencent.qqmusiclocalplayer.app.activity.PlayerActivity;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The full player's own controls on the player screen, with two local songs in the queue and the
 * first one playing: next, previous, play/pause and a tap on the progress strip.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;

    @Before
    public void openPlayerOnTheFirstOfTwoSongs() throws Exception {
        // Polls every 10 ms with no time limit, so a flag that never clears hangs setup instead of
        // failing it.
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        // Every data source reports 200 000 ms (200 s) with no preparation delay. The seek
        // arithmetic in the touch tests rests on this length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        Application app = RuntimeEnvironment.getApplication();
        LocalPlayback.bindService();
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
        for (int i = 1; i <= 2; i++) {
            File file = folder.newFile("Song " + i + ".mp3");
            // The 4096 zero bytes only give the file some content; the length the player reports
            // comes from the provider above.
            Files.write(file.toPath(), new byte[4096]);
            SongInfo song = new SongInfo(i, 0);
            song.setName("Song " + i);
            song.setSinger("Singer");
            song.setFilePath(file.getPath());
            song.setDuration(200000);
            songs.add(song);
        }
        PlayList list = new PlayList(0, 0L);
        list.replaceSongs(songs);
        // Creates the singleton before the connection wait; the returned instance is not kept.
        PlayerHelper.getInstance();
        // The queue is handed over only after the service connects.
        waitUntil(QQMusicServiceBindHelper::isConnected, "the player service did not connect");
        PlayerHelper.getInstance().switchPlayList(list, 0);
        // Requires both the name and a playing state, so each test starts from Song 1 actually
        // playing.
        waitUntil(() -> "Song 1".equals(current()) && PlayerHelper.getInstance().isPlaying(), "the first song did not start");
        Thread.sleep(600); // the player drops a command that comes within 500 ms of the one before
        // Built after playback has started, so the screen first comes up with the playing song.
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void closePlayer() {
        // Runs the lifecycle back down in order, so the next test builds a fresh activity.
        controller.pause().stop().destroy();
        idle();
    }

    /**
     * Advances the paused main looper by one second and runs every task that falls due in that
     * time; tasks scheduled later stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Returns null while the helper has no current song.
     */
    private static String current() {
        SongInfo song = PlayerHelper.getInstance().getCurrentSong();
        return song == null ? null : song.getName();
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView.
     */
    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nextAndPreviousButtonsChangeTheSongAndItsTitle() throws Exception {
        activity.findViewById(R.id.music_play_next).performClick();
        waitUntil(() -> "Song 2".equals(current()), "next did not play the second song");
        waitUntil(() -> "Song 2".equals(shown(R.id.song_name)), "the second song's title was not shown");
        // Past the command gate, and past the 500 ms after which the cover pager follows the song
        Thread.sleep(600);
        // Runs the main-thread work that was queued during the sleep, before the previous button
        // is clicked.
        idle();
        // music_play_precious is the previous-song button.
        activity.findViewById(R.id.music_play_precious).performClick();
        waitUntil(() -> "Song 1".equals(current()), "previous did not play the first song");
        waitUntil(() -> "Song 1".equals(shown(R.id.song_name)), "the first song's title was not shown");
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        View play = activity.findViewById(R.id.btn_miniplayer_play_container);
        play.performClick();
        // Setup left Song 1 playing, so the first click pauses it and the second resumes it.
        waitUntil(() -> !PlayerHelper.getInstance().isPlaying(), "did not pause");
        play.performClick();
        waitUntil(() -> PlayerHelper.getInstance().isPlaying(), "did not resume");
    }

    @Test
    public void tapOnTheProgressStripSeeksThere() throws Exception {
        View strip = activity.findViewById(R.id.seek_song_touch);
        // Half the screen width, which is the middle of the song if the strip spans the full
        // width.
        float x = ScreenMetrics.getScreenWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x, 50 ms apart, make a tap rather than a drag.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        // Half of 200 000 ms is 100 000. The check is >= because playback keeps moving after the
        // seek.
        waitUntil(() -> PlayerHelper.getInstance().getCurrentPosition() >= 100000, "did not seek to the middle");
        // 250 is the bar reading the test expects at the midpoint of the song.
        assertEquals(250, ((ProgressBar) activity.findViewById(R.id.music_play_progress_bar)).getProgress());
    }

    @Test
    public void dragAlongTheProgressStripSeeksByTheDistance() throws Exception {
        View strip = activity.findViewById(R.id.seek_song_touch);
        // Read before the touch, so the drag is measured from wherever playback had reached.
        long start = PlayerHelper.getInstance().getCurrentPosition();
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5, 0));
        // A move from x 100 to x 500 is a 400 px drag.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 500, 5, 0));
        // The seek-time overlay shows while the finger is still down.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_seek_time).getVisibility());
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 500, 5, 0));
        // 400 px of the 2000 px that span the song: a fifth of 200 s further on
        waitUntil(() -> PlayerHelper.getInstance().getCurrentPosition() >= start + 40000, "did not seek by the drag");
        // 40 000 ms plus up to 5 s of slack for playback that goes on during the wait.
        assertTrue(PlayerHelper.getInstance().getCurrentPosition() < start + 45000);
        // Releasing the finger hides the overlay again.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_seek_time).getVisibility());
    }
}
