/*
 * Starts a local song, sets a 60-second sleep timer and advances the main looper's clock: at 30
 * seconds the song still plays, and once the clock has passed 60 it pauses and the timer reports
 * it is no longer running. The pause is polled for with waitUntil, which keeps idling the looper
 * until the player leaves local mode.
 */
package com.tencent.qqmusiclocalplayer.business.closetimer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The sleep timer, set with no screen listening, pauses the playing song when it ends. */
@RunWith(RobolectricTestRunner.class)
public class CloseTimerTest {

    @Test
    public void timerPausesPlaybackWhenItEnds() throws Exception {
        LocalPlayback.playLocalSong();
        CloseTimerManager.getInstance().startTimer(60000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(PlayModeUtil.isLocalMode());

        // Another 31 seconds takes the clock to 61, one second past the timer's length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        LocalPlayback.waitUntil(() -> !PlayModeUtil.isLocalMode(), "playback did not pause");
        assertFalse(CloseTimerManager.getInstance().isRunning());
    }
}
