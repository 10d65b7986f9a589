/*
 * Checks the media session the player keeps. Keys handed to it through the framework's hidden
 * dispatch method pause, resume and skip playback, and the PlaybackStateCompat it publishes
 * follows each change. The session is read by reflection out of AudioFocusManager on every call,
 * so after a skip the test reads the state of whatever session the manager holds at that point.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.tencent.qqmusiclocalplayer.business.bluetooth.BluetoothHelper;
import com.tencent.qqmusicsdk.player.listener.AudioFocusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The player's media session: keys it is handed, and the play state it publishes. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionTest extends PlayingThreeSongs {

    @Test
    public void mediaSessionTakesKeysAndPublishesThePlayState() throws Exception {
        BluetoothHelper.getInstance().init(); // as the start does: republishes the song on each play state
        MediaSessionCompat session = session();
        // Lets 1.5 s of looper time pass, so the position published on pause must be at least 1500
        // ms.
        idleFor(1500);

        sessionKey(session, KeyEvent.KEYCODE_MEDIA_PAUSE);
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.PAUSED);
        waitFor(() -> state(session).getState() == PlaybackStateCompat.STATE_PAUSED);
        assertTrue(state(session).getPosition() >= 1500);
        sessionKey(session, KeyEvent.KEYCODE_MEDIA_PLAY);
        waitFor(() -> lastEngine().getState() == ShadowMediaPlayer.State.STARTED);
        waitFor(() -> state(session).getState() == PlaybackStateCompat.STATE_PLAYING);
        assertTrue((state(session).getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0);

        sessionKey(session, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying(songs.get(1));
        waitFor(() -> state(session()).getState() == PlaybackStateCompat.STATE_PLAYING); // the next song's session
    }

    /** The session the player's audio-focus manager holds now. */
    private static MediaSessionCompat session() {
        // getDeclaredField only sees fields declared on that exact class, so each step uses the
        // runtime class of the object it reads. A renamed field throws here and fails the test.
        try {
            Object focus = AudioFocusManager.getInstance();
            Field buttons = focus.getClass().getDeclaredField("mediaButtonHelper");
            buttons.setAccessible(true);
            Field field = buttons.getType().getDeclaredField("mediaSession");
            field.setAccessible(true);
            return (MediaSessionCompat) field.get(buttons.get(focus));
        } catch (ReflectiveOperationException e) {
            // Wrapped as unchecked so session() can be called inside waitFor's BooleanSupplier
            // lambdas.
            throw new RuntimeException(e);
        }
    }

    private static PlaybackStateCompat state(MediaSessionCompat session) {
        return session.getController().getPlaybackState();
    }

    /** Hands a key to the session the way the system's media session service does. */
    private static void sessionKey(MediaSessionCompat session, int keyCode) throws Exception {
        Method dispatch = MediaSession.class.getDeclaredMethod("dispatchMediaButton",
                MediaSessionManager.RemoteUserInfo.class, Intent.class);
        dispatch.setAccessible(true);
        // The caller identity is the android package with pid 0 and uid 1000, Android's system
        // uid, matching how the system service calls in.
        MediaSessionManager.RemoteUserInfo system = new MediaSessionManager.RemoteUserInfo("android", 0, 1000);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
            // getMediaSession returns the framework MediaSession behind the compat wrapper, which
            // is the object the hidden method is invoked on. DOWN followed by UP forms one press.
            dispatch.invoke(session.getMediaSession(), system, intent);
            idleFor(10);
        }
    }
}
