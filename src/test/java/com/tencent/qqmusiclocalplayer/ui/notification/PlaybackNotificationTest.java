package com.tencent.qqmusiclocalplayer.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A local song playing with the coloured notification on: the player service's notification shows
 * the song and singer on the palette's plain background (no cover), its four buttons send the
 * actions the service listens for, and its close button ends the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackNotificationTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void releasePlayer() {
        LocalPlayback.release();
    }

    @Test
    public void playingSongShowsItsNotificationWhoseButtonsTheServiceHandles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        AppSettings.getInstance().setPaletteNotify(true);
        LocalPlayback.playLocalSong();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        LocalPlayback.waitUntil(() -> shadowOf(manager).getNotification(1000) != null, "no notification");
        Notification notification = shadowOf(manager).getNotification(1000);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        View large = notification.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Local Song", text(large, R.id.notif_track));
        assertEquals("Singer", text(large, R.id.notif_artist));
        assertEquals(app.getResources().getColor(R.color.white),
                ((ColorDrawable) large.findViewById(R.id.notification_large).getBackground()).getColor());
        assertEquals(app.getResources().getColor(R.color.lockscreen_songNameText_color),
                ((TextView) large.findViewById(R.id.notif_track)).getCurrentTextColor());
        View mini = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Local Song", text(mini, R.id.trackname));

        for (String action : new String[]{"TOGGLEPAUSE", "NEXT", "PREVIOUS", "CLOSE"}) {
            Intent intent = new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_" + action + "_TASKBAR");
            assertNotNull(action, PendingIntent.getBroadcast(app, 0, intent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
            assertTrue(action, shadowOf(app).hasReceiverForIntent(intent));
        }

        large.findViewById(R.id.notif_close_button).performClick();
        LocalPlayback.waitUntil(() -> shadowOf(manager).getNotification(1000) == null, "the notification stayed");
    }
}
