package com.tencent.qqmusiclocalplayer.ui.lyric.view;

import static com.tencent.qqmusiclocalplayer.business.LocalPlayback.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.music.common.AppState;
import com.tencent.music.common.ScreenMetrics;
import com.tencent.qqmusiclocalplayer.app.activity.PlayerActivity;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj.LyricObject;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.rzdtqqmusiclocalplayer.R;
import com.tencent.storage.PathUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The playing song's lyric on the player screen: after a seek and as the song plays on, the full
 * lyric scrolls its current line to the middle; a word-timed lyric highlights the word being sung.
 * The lyric runs on the wall clock from the last time the player gave it, so the test sleeps.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricScrollTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<PlayerActivity> controller;

    /** Plays a local song and opens the player screen on it with its full lyric shown. */
    private LyricScrollView playAndShowLyric(SongInfo song) throws Exception {
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        Application app = RuntimeEnvironment.getApplication();
        LocalPlayback.bindService();
        PlayerHelper.getInstance();
        waitUntil(QQMusicServiceBindHelper::isConnected, "the player service did not connect");
        PlayList list = new PlayList(0, 0L);
        list.replaceSongs(Collections.singletonList(song));
        PlayerHelper.getInstance().switchPlayList(list, 0);
        waitUntil(() -> song.equals(PlayerHelper.getInstance().getCurrentSong()) && PlayerHelper.getInstance().isPlaying(),
                "the song did not start");
        Thread.sleep(600); // the player drops a command that comes within 500 ms of the one before
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        LyricScrollView full = controller.get().findViewById(R.id.full_screen_lyric);
        waitUntil(() -> full.getLyricSize() > 0, "the lyric was not shown");
        controller.get().findViewById(R.id.single_lyric_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return full;
    }

    @After
    public void closePlayer() {
        controller.pause().stop().destroy();
    }

    private SongInfo song(long id, String name) throws Exception {
        File file = folder.newFile(name + ".mp3");
        Files.write(file.toPath(), new byte[4096]);
        SongInfo song = new SongInfo(id, 0);
        song.setName(name);
        song.setSinger("Singer");
        song.setFilePath(file.getPath());
        song.setDuration(200000);
        return song;
    }

    /** Taps the middle of the progress strip, which seeks to the middle of the song, 100 s. */
    private void seekToTheMiddle() {
        View strip = controller.get().findViewById(R.id.seek_song_touch);
        float x = ScreenMetrics.getScreenWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** Draws the full lyric as the screen shows it and tells whether its current line is in the middle. */
    private boolean currentLineScrolledToTheMiddle(LyricScrollView full, int fromLine) {
        View layout = controller.get().findViewById(R.id.full_screen_lyric_layout);
        layout.draw(new ClipRecorder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int line = full.lyricView.currentIndex;
        return line >= fromLine && full.getScrollY() == line * (full.lyricView.lineHeight + full.lyricView.lineSpacing);
    }

    @Test
    public void fullLyricScrollsToTheCurrentLineWhileTheSongPlays() throws Exception {
        StringBuilder lrc = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            lrc.append(String.format("[%02d:%02d.00]line %d\n", i / 60, i % 60, i));
        }
        PathUtils.writeString(new File(folder.getRoot(), "Lrc Song.lrc").getPath(), lrc.toString());
        LyricScrollView full = playAndShowLyric(song(1, "Lrc Song"));
        seekToTheMiddle();
        waitUntil(() -> currentLineScrolledToTheMiddle(full, 100), "the line at 100 s was not scrolled to");
        int line = full.lyricView.currentIndex;
        assertTrue(line < 105); // the line at the seek, a few seconds on at most
        Thread.sleep(1500);
        waitUntil(() -> currentLineScrolledToTheMiddle(full, line + 1), "the next line was not scrolled to");
        controller.get().findViewById(R.id.btn_miniplayer_play_container).performClick();
        waitUntil(() -> !PlayerHelper.getInstance().isPlaying(), "did not pause");
        // A line reached just before the pause may still be scrolled to; then the lyric stays.
        waitUntil(() -> currentLineScrolledToTheMiddle(full, 0), "the paused lyric did not settle");
        int paused = full.lyricView.currentIndex;
        Thread.sleep(1500);
        assertTrue(currentLineScrolledToTheMiddle(full, paused));
        assertEquals(paused, full.lyricView.currentIndex);
        controller.get().findViewById(R.id.btn_miniplayer_play_container).performClick();
        waitUntil(() -> PlayerHelper.getInstance().isPlaying(), "did not resume");
    }

    /** A canvas that keeps the clips drawn under, as the karaoke highlight clips its text. */
    static class ClipRecorder extends Canvas {
        final ArrayList<RectF> clips = new ArrayList<RectF>();

        ClipRecorder() {
            super(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        }

        @Override
        public boolean clipRect(float left, float top, float right, float bottom) {
            clips.add(new RectF(left, top, right, bottom));
            return super.clipRect(left, top, right, bottom);
        }
    }

    /** Draws the lyric and checks that its current line is highlighted past sungBefore and short of sungAfter. */
    private static void assertSungUpTo(LyricScrollView full, String line, String sungBefore, String sungAfter) {
        ClipRecorder canvas = new ClipRecorder();
        full.lyricView.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if (line.equals(drawn.getDrawnTextEvent(i).text)) {
                Paint paint = drawn.getDrawnTextEvent(i).paint;
                RectF sung = canvas.clips.get(0);
                assertEquals(drawn.getDrawnTextEvent(i).x, sung.left, 0.01);
                assertTrue(sung.width() > paint.measureText(sungBefore) && sung.width() < paint.measureText(sungAfter));
                return;
            }
        }
        throw new AssertionError(line + " was not drawn");
    }

    @Test
    public void wordTimedLyricHighlightsTheWordBeingSung() throws Exception {
        SongInfo song = song(2, "Qrc Song");
        while (AppState.isInitializing) {
            Thread.sleep(10); // the start's background init sets the storage the lyric dir is on
        }
        String qrc = new LyricObject(song).getQrcPath();
        new File(qrc).getParentFile().mkdirs();
        PathUtils.writeString(qrc, "[0,3000]Intro(0,3000)\n[98000,7000]Twinkle (98000,1000)twinkle (99000,3000)"
                + "little star(102000,3000)\n[105000,3000]Up above(105000,3000)\n");
        LyricScrollView full = playAndShowLyric(song);
        seekToTheMiddle();
        waitUntil(() -> full.lyricView.currentIndex == 1, "the sung line did not become current");
        assertSungUpTo(full, "Twinkle twinkle little star", "Twinkle ", "Twinkle twinkle ");
        Thread.sleep(2500);
        assertSungUpTo(full, "Twinkle twinkle little star", "Twinkle twinkle ", "Twinkle twinkle little star");
        new File(qrc).delete();
    }
}
