/*
 * Publishes a media session so the platform routes media buttons and metadata to the player.
 * register builds a session whose button events go to MediaSessionCallback on the main thread and
 * whose fallback PendingIntent targets MediaButtonReceiver. unregister releases that session, and
 * the registered flag keeps both calls idempotent. updateSession pushes metadata plus a playback
 * state derived from the play mode and the service, rebuilding the session when metadata is null.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

public class MediaButtonHelper {
    PendingIntent pendingIntent = null;

    Context context;
    private ComponentName componentName;
    private boolean registered;
    /**
     * Static, so the session activity is set at most once across every helper in the process
     * unless setting it fails.
     */
    private static boolean descriptionSet = false;
    private MediaSessionCompat mediaSession;
    private Handler handler;
    static String TAG = "MediaButtonListener";

    public MediaButtonHelper(Context context) {
        this.context = context;

        // The receiver component is enabled explicitly so the PendingIntent below can reach it;
        // DONT_KILL_APP keeps the running app alive through the change.
        componentName = new ComponentName(this.context.getPackageName(), MediaButtonReceiver.class.getName());
        this.context.getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
        i.setComponent(componentName);
        // FLAG_CANCEL_CURRENT cancels any earlier intent with request code 0, including one built
        // by another helper instance.
        pendingIntent = PendingIntent.getBroadcast(this.context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        handler = new Handler(Looper.getMainLooper());

    }

    @SuppressLint("NewApi")
    public void register() {
        try {
            if (registered) {
                PlayerLog.debug(TAG, "already register");
                return;
            }

            // registered is set only after the session is built, so an exception here leaves it
            // false and a later call retries.
            create5sSession();
            registered = true;
            PlayerLog.debug(TAG, "register");

        } catch (Exception e) {
            PlayerLog.errorWithThrowable(TAG, e);
        }
    }

    @SuppressLint("NewApi")
    public void unregister() {
        if (!registered) {
            PlayerLog.debug(TAG, "not Register");
            return;
        }
        PlayerLog.debug(TAG, "unRegister");
        try {
            releaseSession();
        } catch (Exception e) {
            PlayerLog.errorWithThrowable(TAG, e);
        }
        // Cleared even when release throws, so the next register tries to build a new session.
        registered = false;
    }

    private boolean create5sSession() {

        // Each call makes a new session and overwrites the field; the guard in register keeps a
        // held session from being replaced.
        mediaSession = new MediaSessionCompat(this.context, "mbr", componentName, null);
        mediaSession.setFlags(3);
        mediaSession.setMediaButtonReceiver(pendingIntent);

        // These are the actions advertised to controllers; updatePlaybackState keeps them by
        // copying this state.
        PlaybackStateCompat state = new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_STOP
                | PlaybackStateCompat.ACTION_FAST_FORWARD).build();
        mediaSession.setPlaybackState(state);

        mediaSession.setCallback(new MediaSessionCallback(this), handler);

        if (!mediaSession.isActive()) {
            mediaSession.setActive(true);
        }

        return true;
    }

    private boolean releaseSession() {
        if (mediaSession != null) {
            mediaSession.release();
        }
        return true;
    }

    private long getCurrentPosition() {
        // Returns -1 when the service is not bound or the remote call fails; otherwise the
        // service's getDurationMs value is used as the position.
        long pos = -1L;
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                pos = QQMusicServiceBindHelper.service.getDurationMs();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return pos;
    }

    /**
     * Uses the play-mode code as the state, the service position and a fixed speed of 1; the
     * transport actions the session was created with stay.
     */
    private void updatePlaybackState() {
        // Reads the state through the session's own controller, which holds the one
        // create5sSession set.
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder(mediaSession.getController().getPlaybackState());

        int state = getPlayState();

        long position = getCurrentPosition();

        float speed = 1f;

        builder.setState(state, position, speed);

        mediaSession.setPlaybackState(builder.build());

    }

    private int getPlayState() {
        // Modes are checked in this order, so the first match wins; with no mode matched the state
        // is 0.
        int ret = 0;
        if (PlayModeUtil.isLocalMode()) {
            ret = 3;
        } else if (PlayModeUtil.isRadioMode()) {
            ret = 2;
        } else if (PlayModeUtil.isDjMode()) {
            ret = 6;
        } else if (PlayModeUtil.isOnlineMode()) {
            ret = 1;
        }
        PlayerLog.debug(TAG, "getPlayState ret = " + ret);
        return ret;
    }

    /**
     * Null metadata forces release and re-creation instead of an update. Callers come on several
     * threads (binder calls), and the session's state broadcast allows one at a time.
     */
    public synchronized void updateSession(MediaMetadataCompat token) {
        // When no session is held, unregister returns early and register simply creates one.
        if (token == null) {
            unregister();
            register();
            return;
        }

        // Null only if this helper has never built a session.
        if (mediaSession == null) {
            PlayerLog.error(TAG, "mMediaSession == null");
            return;
        }

        if (!mediaSession.isActive()) {
            PlayerLog.error(TAG, "mMediaSession.setActive2 == true");
            mediaSession.setActive(true);
        }

        // The activity class name is read from the display description of the first metadata seen.
        if (!descriptionSet) {
            descriptionSet = true;

            String activity = token.getString("android.media.metadata.DISPLAY_DESCRIPTION");

            if (!TextUtils.isEmpty(activity))
                setSessionActivity(activity);
        }

        updatePlaybackState();

        mediaSession.setMetadata(token);
    }

    private void setSessionActivity(String className) {
        try {

            // The name must be a fully qualified class loadable here; a failure clears
            // descriptionSet so the next metadata update tries again.
            Class<?> mainActivity = Class.forName(className);
            Intent intent = new Intent(this.context, mainActivity);
            // Request code 99 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // updates its extras.
            PendingIntent pi = PendingIntent.getActivity(context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mediaSession.setSessionActivity(pi);
        } catch (Exception e) {
            e.printStackTrace();
            descriptionSet = false;
        }
    }

}
