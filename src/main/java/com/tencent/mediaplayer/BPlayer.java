/*
 * Holds what the soft players share: the AudioTrack, four reusable PCM buffers for the stages
 * between decoding and playback, and two stopwatches whose readings go to the debug log.
 * Subclasses implement the control and query methods that SDMediaPlayer forwards to.
 */
package com.tencent.mediaplayer;

import android.media.AudioTrack;

import com.tencent.mediaplayer.musicband.MusicBand;
import com.tencent.qqmusicsdk.log.PlayerLog;

/**
 * Base of the soft players: one decode thread feeding an AudioTrack, with the buffers it uses
 * between decoding and writing and timing for the log.
 */
public abstract class BPlayer {
    protected AudioTrack mAudioTrack;
    /**
     * Reused for each pass; BufferInfo reallocates only when a larger capacity is asked for.
     */
    protected BufferInfo mDecodeBufferInfo = new BufferInfo();
    protected BufferInfo m24BitBufferInfo = new BufferInfo();
    protected BufferInfo mReSampleBufferInfo = new BufferInfo();
    protected BufferInfo mPlayBufferInfo = new BufferInfo();
    protected long speedTime;
    /**
     * Both clocks start at construction, so the first reading spans the time since the player was
     * created.
     */
    private long lastTime = System.currentTimeMillis();
    private long lastTime2 = System.currentTimeMillis();

    public abstract void exitNotCallback();

    public abstract long getDuration();

    public abstract long getCurPosition();

    public abstract void prepare(String path);

    public abstract void start(String path);

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract void seek(int position);

    public abstract void reset();

    public abstract void release();

    public abstract int getPlayerState();

    public abstract boolean hasDecodeData();

    public abstract boolean isPausing();

    public abstract boolean isPaused();

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract AudioInformation getCurrentAudioInformation();

    public abstract void setMusicBand(MusicBand musicBand);

    public abstract MusicBand getMusicBand();

    public abstract int getSessionId();

    /** Milliseconds since the previous call. */
    protected long getAndResetTime() {
        long now = System.currentTimeMillis();
        long spent = now - lastTime;
        lastTime = now;
        return spent;
    }

    /** Like getAndResetTime, on a second clock for the write step. */
    protected long getAndResetTime2() {
        long now = System.currentTimeMillis();
        long spent = now - lastTime2;
        lastTime2 = now;
        return spent;
    }

    /**
     * The log helpers only format the value; callers pass a span such as one from getAndResetTime.
     */
    protected void logDecodeTime(long ms) {
        PlayerLog.debug("BPlayer", "decode " + ms + " ms");
    }

    protected void logDTSTime(long ms) {
        PlayerLog.debug("BPlayer", "effect " + ms + " ms");
    }

    protected void logWriteTime(long ms) {
        PlayerLog.debug("BPlayer", "write " + ms + " ms");
    }

    protected void logWriteCircleBufferTime(long ms) {
        PlayerLog.debug("BPlayer", "circle buffer " + ms + " ms");
    }

    /** Bytes per sample of the decoded data: bytes / (seconds * channels * rate). */
    protected int calcBitDept(long bytes, long posMs, int channels, long rate) {
        // Returns 0 instead of dividing by zero when nothing has played yet or the format is
        // unknown.
        if (posMs <= 0 || channels <= 0 || rate <= 0) {
            return 0;
        }
        // Example: 176400 bytes after 1000 ms of stereo at 44100 Hz gives
        // 176400*1000/(1000*2*44100) = 2 bytes, that is 16-bit; rounding absorbs small timing
        // drift.
        return (int) Math.round(bytes * 1000.0 / (posMs * channels * rate));
    }
}
