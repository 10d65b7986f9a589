/*
 * Owns audio focus for music playback. register requests focus with AudioFocusChangeHandler as the
 * listener and opens a media session through MediaButtonHelper; unregister abandons focus and
 * closes that session. The handler reads and writes the package-visible flags here, so they hold
 * the focus state between callbacks. The last constructed instance is kept statically for
 * getInstance.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.Context;
import android.media.AudioManager;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

public class AudioFocusManager {
    boolean pausedByFocus;
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusChangeHandler(this);
    boolean lostFocus;
    boolean ducked;
    private final AudioManager audioManager;
    MediaButtonHelper mediaButtonHelper;
    private static AudioFocusManager instance;

    /**
     * Returns null until a manager has been constructed, and the most recent one afterwards.
     */
    public static AudioFocusManager getInstance() {
        return instance;
    }

    public AudioFocusManager(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mediaButtonHelper = new MediaButtonHelper(context);
        instance = this;
    }

    public void register(Context context) {
        PlayerLog.debug("AudioFocusListener", "AudioFocusListener register....");
        // Clearing both flags before the request means a gain callback right after register
        // neither touches the lost state nor restores speed from an earlier loss.
        this.lostFocus = false;
        this.ducked = false;
        requestFocus();
        activateMediaSession();
    }

    public void activateMediaSession() {
        // register is a no-op while a session is already held, so calling this repeatedly creates
        // no extra sessions.
        mediaButtonHelper.register();
        if (QQMusicServiceBindHelper.isConnected()) {
            try {
                QQMusicServiceBindHelper.service.getPlaybackStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void unregister(Context context) {
        PlayerLog.debug("AudioFocusListener", "unRegister ");
        abandonFocus();
        mediaButtonHelper.unregister();
    }

    private boolean requestFocus() {
        PlayerLog.debug("AudioFocusListener", "requestFocus ");
        try {
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                int result = this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);

                // The grant result is returned, but register ignores it and activates the session
                // either way; below API 8 or on an exception the result is false.
                return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean abandonFocus() {
        PlayerLog.debug("AudioFocusListener", "abandonFocus ");
        try {
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                int result = this.audioManager.abandonAudioFocus(this.focusListener);

                return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setMediaSession(MediaMetadataCompat token) {
        mediaButtonHelper.updateSession(token);
    }
}
