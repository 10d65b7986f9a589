/*
 * Drives the player's media-button handling by broadcasting key presses to MediaButtonReceiver
 * while the base class keeps three songs playing in list loop from the first. Next and previous
 * move between songs. Play/pause and the headset hook toggle the engine between paused and
 * started, and two quick hook presses skip ahead.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.tencent.qqmusicsdk.player.listener.MediaButtonReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Media buttons as Android hands them to MediaButtonReceiver: a press and a release each. */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonsTest extends PlayingThreeSongs {

    @Test
    public void mediaButtonsSkipAndToggle() throws Exception {
        pressButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying(songs.get(1));
        // Without this real-time pause, the previous command could fall inside the player's
        // command gate and be dropped.
        sleepPastCommandGate();
        pressButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertPlaying(songs.get(0));

        pressButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE); // one press toggles once its second has passed
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.PAUSED);
        pressButton(KeyEvent.KEYCODE_HEADSETHOOK);
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.STARTED);

        sleepPastCommandGate();
        pressButton(KeyEvent.KEYCODE_HEADSETHOOK); // a double press skips to the next song
        pressButton(KeyEvent.KEYCODE_HEADSETHOOK);
        assertPlaying(songs.get(1));
    }

    private static void pressButton(int keyCode) {
        // Both events share one timestamp so they read as a single press. The 10 ms idle after
        // each lets the main looper deliver that broadcast before the next one is sent.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MediaButtonReceiver.class));
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, keyCode, 0));
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
            idleFor(10);
        }
    }
}
