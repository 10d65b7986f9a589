/*
 * Adapts SDMediaPlayer to the engine's MediaPlayer type as the soft-decoding player. Each playback
 * call records a state code through setState, which goes to both the superclass and the
 * PlayerCallback, before it forwards to the wrapped decoder. Events come back through the small
 * forwarder classes, which call the shared listener field with self, so setSelf must run before
 * any callback fires. Only a path data source and synchronous prepare are offered: prepareAsync,
 * the FileDescriptor and Uri sources, and setStreamType all throw PlayerException2.
 */
package com.tencent.qqmusicsdk.player.engine;

import android.content.Context;
import android.net.Uri;

import com.tencent.mediaplayer.SDMediaPlayer;

import java.io.FileDescriptor;

public class SoftMediaPlayer  extends MediaPlayer{
    private SDMediaPlayer mediaPlayer = new SDMediaPlayer();
    /**
     * One listener is shared by all six forwarders. Each set...Listener call replaces it, so the
     * listener set last receives every event.
     */
    PlayerListener listener;
    /**
     * Passed to the listener as the player argument; MediaPlayerFactory sets it through setSelf
     * right after construction.
     */
    SoftMediaPlayer self;
    /**
     * Must be non-null, because every setState call forwards to it.
     */
    private PlayerCallback stateTracker;
    private SDMediaPlayer.OnErrorListener errorListener;
    private SDMediaPlayer.OnCompletionListener completionListener;
    private SDMediaPlayer.OnStartedListener startedListener;
    private SDMediaPlayer.OnPreparedListener preparedListener;
    private SDMediaPlayer.OnBufferingUpdateListener bufferingListener;
    private SDMediaPlayer.OnSeekCompleteListener seekCompleteListener;

    public SoftMediaPlayer(PlayerListener listener, PlayerCallback stateTracker) {
        this.listener = listener;
        this.stateTracker = stateTracker;
    }

    public void setSelf(SoftMediaPlayer player) {
        this.self = player;
    }

    @Override
    public int getDuration() {
        if (this.mediaPlayer != null) {
            // The decoder's duration is narrowed to int.
            return (int) this.mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        if (this.mediaPlayer != null) {
            // The paused state is recorded before the decoder pauses, and stopTracking runs only
            // after the pause call returns.
            setState(5);
            this.mediaPlayer.pause();
            stopTracking();
        }
    }

    @Override
    public void prepare() {
        if (this.mediaPlayer != null) {
            setState(3);
            // Synchronous prepare is the only way to prepare this player, since prepareAsync
            // throws.
            this.mediaPlayer.prepare();
        }
    }

    @Override
    public void prepareAsync() throws PlayerException2 {
        throw new PlayerException2("Soft decode player cannot support prepareAsync");
    }

    @Override
    public void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        // Forwarder references are dropped after the decoder is released; listener and self are
        // kept.
        this.bufferingListener = null;
        this.completionListener = null;
        this.startedListener = null;
        this.errorListener = null;
        this.preparedListener = null;
        this.seekCompleteListener = null;
    }

    @Override
    public void reset() {
        if (this.mediaPlayer != null) {
            setState(0);
            this.mediaPlayer.reset();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setDataSource(String path) {
        if (this.mediaPlayer != null) {
            // State 1 is recorded before the path is handed to the decoder; the two log lines
            // differ only in whether mediaPlayer was present.
            setState(1);
            this.mediaPlayer.setDataSource(path);
            com.tencent.qqmusicsdk.log.PlayerLog.debug("QQMediaPlayer", "mSDPlayer\u4e0d\u4e3a\u7a7a");
            return;
        }
        com.tencent.qqmusicsdk.log.PlayerLog.debug("QQMediaPlayer", "mSDPlayer\u4e3a\u7a7a");
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws PlayerException2 {
        throw new PlayerException2("Soft decode player cannot support setDataSource by FileDescriptor");
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void start() {
        if (this.mediaPlayer != null) {
            setState(4);
            this.mediaPlayer.start();
            // trackStarted runs only after the decoder's start call has returned.
            trackStarted();
        }
    }

    @Override
    public void stop() {
        if (this.mediaPlayer != null) {
            setState(6);
            this.mediaPlayer.stop();
        }
    }

    @Override
    public void setErrorListener(PlayerListener onErrorListener) {
        // Sets the shared listener, then wraps this player in a new ErrorForwarder and registers
        // it with the decoder; the other five setters follow the same pattern for their own
        // events.
        this.listener = onErrorListener;
        this.errorListener = new ErrorForwarder(this);
        this.mediaPlayer.setOnErrorListener(this.errorListener);
    }

    @Override
    public void setStartedListener(PlayerListener onStartedListener) {
        this.listener = onStartedListener;
        this.startedListener = new StartedForwarder(this);
        this.mediaPlayer.setOnStartedListener(this.startedListener);
    }

    @Override
    public void setCompletionListener(PlayerListener onCompletionListener) {
        this.listener = onCompletionListener;
        this.completionListener = new CompletionForwarder(this);
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
    }

    @Override
    public void setPreparedListener(PlayerListener onPreparedListener) {
        this.listener = onPreparedListener;
        this.preparedListener = new PreparedForwarder(this);
        this.mediaPlayer.setOnPreparedListener(this.preparedListener);
    }

    @Override
    public void setBufferingListener(PlayerListener bufferingListener) {
        this.listener = bufferingListener;
        this.bufferingListener = new BufferingForwarder(this);
        this.mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
    }

    @Override
    public void setSeekCompleteListener(PlayerListener seekCompleteListener) {
        this.listener = seekCompleteListener;
        this.seekCompleteListener = new SeekCompleteForwarder(this);
        this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
    }

    @Override
    public long getCurrentPosition() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws PlayerException2 {
        throw new PlayerException2("Soft decode player cannot support setDataSource by Uri");
    }

    @Override
    public void setStreamType(int streamType) throws PlayerException2 {
        throw new PlayerException2("Soft decode player cannot support setAudioStreamType");
    }

    @Override
    public void setState(int s) {
        // Order: superclass state first, then stateTracker, then the log. Codes used here: 0
        // reset, 1 setDataSource, 3 prepare, 4 start, 5 pause, 6 stop.
        super.setState(s);
        this.stateTracker.setState(s);
        com.tencent.qqmusicsdk.log.PlayerLog.error("QQMediaPlayer", "CURSTATE:" + s);
    }

    @Override
    public long getCurrentPositionFromFile() {
        return this.mediaPlayer.getCurrentPositionFromFile();
    }

    @Override
    public void setFileTotalLength(long length) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setFileTotalLength(length);
        }
    }

    @Override
    public int getSessionId() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getSessionId();
        }
        return 0;
    }
}
