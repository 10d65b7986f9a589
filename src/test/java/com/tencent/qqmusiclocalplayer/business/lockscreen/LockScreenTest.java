/*
 * Plays a local song, turns on the lock-screen lyric setting and starts LockScreenService, then
 * sends a screen-off broadcast and checks that LockScreenActivity is started. That activity is
 * then built from the very intent that was started. Its song name view must show the playing song,
 * and a touch sliding across the mask view from its left edge to its right edge must make it
 * finish.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * With a local song playing and the lock-screen lyric on, screen-off opens the lock screen with
 * the song; a slide to the right unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void screenOffShowsTheSongAndASlideUnlocks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalPlayback.playLocalSong();
        AppSettings.getInstance().setOpenLockLyric(true);
        // The service is started before the broadcast is sent, because the test relies on it to
        // react to screen-off.
        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());

        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, shown).setup().get();
        assertEquals("Local Song", ((TextView) activity.findViewById(R.id.song_name)).getText().toString());

        View mask = activity.findViewById(R.id.LockScreenMaskView);
        long now = SystemClock.uptimeMillis();
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 100, 0));
        // A down at x 5 and an up 5 pixels short of the width, 100 ms later, make a slide across
        // nearly the whole mask. One second of idling lets anything the slide posted run before
        // isFinishing is checked.
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, mask.getWidth() - 5, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
