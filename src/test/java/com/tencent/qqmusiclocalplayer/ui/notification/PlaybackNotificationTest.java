/*
 * Plays two songs under Robolectric and inspects the notification that the shadow
 * NotificationManager holds under id 1000 after each one. It polls with LocalPlayback.waitUntil
 * because the notification appears and changes some time after the playback calls return. The
 * second song is built by hand from an empty audio file, a database row and a red JPEG stored as
 * its album's picture, so its cover and background can be told apart from the first song's.
 * Everything written to System.err during the scenario is captured and then replayed, and the test
 * fails if that output contains "on a background thread". The @After hook releases LocalPlayback
 * after every test, including a failed one.
 */
package com.tencent.qqmusiclocalplayer.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.music.common.AppState;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A local song playing with the coloured notification on: the player service's notification shows
 * the song and singer on the palette's plain background (no cover); the next song, whose album has
 * a picture of its own, shows that picture on the picture's colour; its four buttons send the
 * actions the service listens for, and its close button ends the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackNotificationTest {

    /**
     * Casts the found view to TextView, so an id missing from the inflated layout gives a
     * NullPointerException and a non-text view a ClassCastException, not a failed assertion.
     */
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
        // Polls in 10 ms steps until start-up clears the flag; there is no time limit, so the test
        // waits as long as the flag stays set.
        while (AppState.isInitializing) {
            Thread.sleep(10);
        }
        AppSettings.getInstance().setPaletteNotify(true);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Autoflush is on, so each write reaches the buffer at once and nothing is still pending
        // when the buffer is searched below.
        System.setErr(new PrintStream(log, true));
        try {
            showsEachSongThenItsButtonsWork(app);
        } finally {
            // Runs even when the scenario throws, so later tests get the real stream back; the
            // captured text is then printed to it so it still shows in the test output.
            System.setErr(err);
            err.print(log);
        }
        assertFalse("a picture was loaded on the main thread", log.toString().contains("on a background thread"));
    }

    private void showsEachSongThenItsButtonsWork(Application app) throws Exception {
        LocalPlayback.playLocalSong();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        LocalPlayback.waitUntil(() -> shadowOf(manager).getNotification(1000) != null, "no notification");
        Notification notification = shadowOf(manager).getNotification(1000);
        // The channel id carried by the notification must name a channel already created on the
        // manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        // Inflating the RemoteViews into a real view tree, with a throwaway FrameLayout as parent,
        // is what lets findViewById and the colour getters work on it.
        View large = notification.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Local Song", text(large, R.id.notif_track));
        assertEquals("Singer", text(large, R.id.notif_artist));
        assertEquals(app.getResources().getColor(R.color.white),
                ((ColorDrawable) large.findViewById(R.id.notification_large).getBackground()).getColor());
        assertEquals(app.getResources().getColor(R.color.lockscreen_songNameText_color),
                ((TextView) large.findViewById(R.id.notif_track)).getCurrentTextColor());
        View mini = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Local Song", text(mini, R.id.trackname));

        // The next song's album has the picture its menu stored
        File file = new File(app.getFilesDir(), "red song.mp3");
        // Opening and closing at once leaves an empty file, so the song's path names a file that
        // exists.
        new FileOutputStream(file).close();
        SongInfo song = new SongInfo(2L, 0);
        song.setName("Red Song");
        song.setAlbum("Red Album");
        song.setFilePath(file.getPath());
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>(Collections.singletonList(song));
        UserDBAdapter db = new UserDBAdapter(app);
        assertTrue(db.insertSongs(songs));
        // A solid red 64 by 64 bitmap. JPEG can shift the colour a little even at quality 100,
        // which is why isRed uses thresholds instead of comparing with Color.RED.
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File picture = new File(app.getFilesDir(), "red album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The picture is stored against the album id the song carries after setAlbum above.
        db.updateAlbumLocalPic(song.getAlbumId(), picture.getPath());
        FolderManager.notifyDataChanged();
        PlayList list = new PlayList(1, System.currentTimeMillis());
        list.replaceSongs(songs);
        PlayerHelper.getInstance().switchPlayList(list, 0);
        // cover returns 0 while the notification or its picture is missing, and isRed(0) is false,
        // so this keeps polling until the red picture is shown.
        LocalPlayback.waitUntil(() -> isRed(cover(app, shadowOf(manager).getNotification(1000))),
                "the notification did not show the album's picture");
        // The notification is fetched again because the one read earlier still holds the first
        // song's views.
        large = shadowOf(manager).getNotification(1000).bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Red Song", text(large, R.id.notif_track));
        assertTrue("the notification is not on the picture's colour",
                isRed(((ColorDrawable) large.findViewById(R.id.notification_large).getBackground()).getColor()));

        for (String action : new String[]{"TOGGLEPAUSE", "NEXT", "PREVIOUS", "CLOSE"}) {
            Intent intent = new Intent("com.tencent.qqmusicsdk.ACTION_SERVICE_" + action + "_TASKBAR");
            // FLAG_NO_CREATE makes getBroadcast return null unless a matching PendingIntent
            // already exists, so a non-null result shows one was made for this action. For
            // example, TOGGLEPAUSE gives the action
            // com.tencent.qqmusicsdk.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR.
            assertNotNull(action, PendingIntent.getBroadcast(app, 0, intent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
            // A receiver registered for the same intent must also exist for each of the four
            // actions.
            assertTrue(action, shadowOf(app).hasReceiverForIntent(intent));
        }

        large.findViewById(R.id.notif_close_button).performClick();
        // Passes only once no notification with id 1000 remains.
        LocalPlayback.waitUntil(() -> shadowOf(manager).getNotification(1000) == null, "the notification stayed");
    }

    /** The middle pixel of the expanded notification's cover; 0 while it shows no picture. */
    private static int cover(Application app, Notification notification) {
        // The notification may not exist yet while waitUntil polls, so null counts as no picture
        // instead of failing.
        if (notification == null || notification.bigContentView == null) {
            return 0;
        }
        View large = notification.bigContentView.apply(app, new FrameLayout(app));
        Drawable shown = ((ImageView) large.findViewById(R.id.album_cover)).getDrawable();
        // Anything other than a BitmapDrawable, null included, counts as no picture.
        if (!(shown instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // For the 64 by 64 picture above, if it is shown at that size, this reads pixel (32, 32).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean isRed(int color) {
        // Pure red 0xFFFF0000 gives 255, 0, 0 and passes; 0 gives red 0 and fails; white gives
        // green 255 and fails.
        return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }
}
