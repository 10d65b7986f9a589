/*
 * Defines what every playback engine must provide: data source setup, prepare, start, pause, stop,
 * seek, volume and position queries, and six listener setters. The base class keeps only three
 * pieces of state. The song and context passed to setSongInfo and setContext are kept for
 * subclasses to read. An integer state code is stored by setState and returned unchanged by
 * getState. A paused flag is cleared by trackStarted and set by stopTracking.
 */
package com.tencent.qqmusicsdk.player.engine;

import android.content.Context;
import android.net.Uri;

import com.tencent.qqmusicsdk.playback.SongInfo;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Engine base shared by AndroidMediaPlayer and SoftMediaPlayer. State changes go to the
 * PlayerCallback through setState; events go to the PlayerListener set by the set*Listener calls.
 */
public abstract class MediaPlayer {
    /** Seconds of play after which ProgressHandler stops polling a track. */
    private static final double MAX_PLAY_SECONDS = 600;

    /**
     * The base setState only stores this value and does not check or forward it, so any int is
     * kept as given; any notification has to come from an override.
     */
    private int state = 0;
    /**
     * Starts false and changes only through trackStarted and stopTracking, which are protected;
     * isPaused just reads it.
     */
    private boolean paused = false;
    protected SongInfo songInfo;
    protected Context context;

    /**
     * Static so the limit can be read without an engine instance; it always returns the constant
     * 600.
     */
    public static double getMaxPlaySeconds() {
        return MAX_PLAY_SECONDS;
    }

    /**
     * Stored without a copy or null check; subclasses read the protected field directly.
     */
    public void setSongInfo(SongInfo songInfo) {
        this.songInfo = songInfo;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract void setErrorListener(PlayerListener listener);

    public abstract void setCompletionListener(PlayerListener listener);

    public abstract void setStartedListener(PlayerListener listener);

    public abstract void setPreparedListener(PlayerListener listener);

    public abstract void setBufferingListener(PlayerListener listener);

    public abstract void setSeekCompleteListener(PlayerListener listener);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract void prepare() throws IOException;

    public abstract void prepareAsync() throws Exception;

    public abstract void setDataSource(String path) throws Exception;

    public abstract void setDataSource(FileDescriptor fd) throws Exception;

    public abstract void setDataSource(Context context, Uri uri) throws Exception;

    public abstract void setStreamType(int streamType) throws Exception;

    public abstract void seekTo(int msec);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract boolean isPlaying();

    public abstract int getDuration();

    public abstract long getCurrentPosition();

    public abstract long getCurrentPositionFromFile();

    public abstract int getSessionId();

    public abstract void setFileTotalLength(long length);

    /**
     * Overridable; this version neither validates the code nor notifies anyone.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /** No engine here reports a bitrate. */
    public int getBitrate() {
        return 0;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Clears the paused flag so isPaused reports false once playback of a track begins.
     */
    protected void trackStarted() {
        paused = false;
    }

    /**
     * Sets the paused flag that isPaused reports; it does not change the state code.
     */
    protected void stopTracking() {
        paused = true;
    }
}
