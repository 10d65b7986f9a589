/*
 * Adapts the platform MediaPlayer to this player's engine type. Each control call first records a
 * numbered state, through setState, in both the base class and the stateTracker, then forwards to
 * the wrapped player. Platform callbacks are passed to the PlayerListener with self as the player.
 * start() also reports onStarted and trackStarted itself, right after the platform call.
 */
package com.tencent.qqmusicsdk.player.engine;

import android.content.Context;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Wraps android.media.MediaPlayer. Its events reach the PlayerListener with self as the player.
 * android.media.MediaPlayer has no started callback, so onStarted is reported after start().
 */
public class AndroidMediaPlayer extends MediaPlayer {
    private final android.media.MediaPlayer mediaPlayer = new android.media.MediaPlayer();
    private PlayerListener listener;
    /**
     * Passed as the player in every listener callback. It stays null until setSelf is called.
     */
    private AndroidMediaPlayer self;
    /**
     * Receives every state this wrapper sets, alongside the base class.
     */
    private final PlayerCallback stateTracker;

    public AndroidMediaPlayer(PlayerListener listener, PlayerCallback stateTracker) {
        this.listener = listener;
        this.stateTracker = stateTracker;
    }

    public void setSelf(AndroidMediaPlayer player) {
        this.self = player;
    }

    @Override
    public void setErrorListener(PlayerListener l) {
        // All setters write the same field, and every callback reads that field when it fires.
        // Each event therefore goes to whichever listener was set last.
        this.listener = l;
        mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                listener.onError(self, what, extra);
                // Returning true tells the platform player the error is handled, so it does not go
                // on to call onCompletion.
                return true;
            }
        });
    }

    @Override
    public void setCompletionListener(PlayerListener l) {
        this.listener = l;
        mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(self);
            }
        });
    }

    @Override
    public void setStartedListener(PlayerListener l) {
        // Nothing is registered with the platform player, because start() reports onStarted
        // directly.
        this.listener = l;
    }

    @Override
    public void setPreparedListener(PlayerListener l) {
        this.listener = l;
        mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(self);
            }
        });
    }

    @Override
    public void setBufferingListener(PlayerListener l) {
        this.listener = l;
        mediaPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(self, percent);
            }
        });
    }

    @Override
    public void setSeekCompleteListener(PlayerListener l) {
        this.listener = l;
        mediaPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                listener.onSeekComplete(self);
            }
        });
    }

    @Override
    public void start() {
        // Sets state 4 before the engine starts, so the tracker holds it by the time onStarted
        // fires. listener must be non-null here, from the constructor or a setter.
        setState(4);
        mediaPlayer.start();
        trackStarted();
        listener.onStarted(self);
    }

    @Override
    public void pause() {
        // Sets state 5 and stops the tracking that start() began.
        setState(5);
        mediaPlayer.pause();
        stopTracking();
    }

    @Override
    public void stop() {
        // stop sets 6 and reset sets 0. release sets no state.
        setState(6);
        mediaPlayer.stop();
    }

    @Override
    public void reset() {
        setState(0);
        mediaPlayer.reset();
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public void prepare() throws IOException {
        // Both prepare and prepareAsync set 3. Each setDataSource variant sets 1.
        setState(3);
        mediaPlayer.prepare();
    }

    @Override
    public void prepareAsync() {
        setState(3);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        setState(1);
        mediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        setState(1);
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setState(1);
        mediaPlayer.setDataSource(context, uri);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setState(1);
        mediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getCurrentPositionFromFile() {
        // The platform player has a single position, so this gives the same value as
        // getCurrentPosition.
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public void setFileTotalLength(long length) {
    }

    @Override
    public void setState(int s) {
        // The base class is updated first, then the tracker.
        super.setState(s);
        stateTracker.setState(s);
    }
}
