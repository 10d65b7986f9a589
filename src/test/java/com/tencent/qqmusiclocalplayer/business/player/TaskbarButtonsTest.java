/*
 * Sends the notification's action broadcasts straight to the application and checks their effect
 * on the three songs the base class starts. Next and previous move between songs, and two toggles
 * pause and then resume the engine. Close stops playback and takes the service out of the
 * foreground.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The playback notification's buttons, as the broadcasts their pending intents carry. */
@RunWith(RobolectricTestRunner.class)
public class TaskbarButtonsTest extends PlayingThreeSongs {

    @Test
    public void notificationButtonsSkipPauseAndClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_NEXT_TASKBAR"));
        assertPlaying(songs.get(1));
        // Previous follows next quickly, so this real-time pause keeps it from being dropped by
        // the player's command gate.
        sleepPastCommandGate();
        app.sendBroadcast(new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_PREVIOUS_TASKBAR"));
        assertPlaying(songs.get(0));

        app.sendBroadcast(new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR"));
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.PAUSED);
        app.sendBroadcast(new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR"));
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.STARTED);

        assertNotNull(shadowOf(service).getLastForegroundNotification()); // the playback notification
        sleepPastCommandGate(); // the resumed state's notification refresh is done before close
        idleFor(100);
        app.sendBroadcast(new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_CLOSE_TASKBAR"));
        // The condition accepts any engine state other than STARTED rather than one named state.
        // Both parts must hold in the same check before the wait ends.
        waitFor(() -> lastEngine().getState() != ShadowMediaPlayer.State.STARTED
                && shadowOf(service).isForegroundStopped()); // the notification is gone
        assertFalse(helper.isPlaying());
    }
}
