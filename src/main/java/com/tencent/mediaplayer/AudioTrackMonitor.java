/*
 * Polls an AudioTrack's playback head on its own thread and logs it once a second between start
 * and stop.
 */
package com.tencent.mediaplayer;

import android.media.AudioTrack;

import com.tencent.qqmusicsdk.log.PlayerLog;

/**
 * Logs the play head of an AudioTrack once a second while started.
 */
public class AudioTrackMonitor implements Runnable {
    private final AudioTrack audioTrack;
    /**
     * Volatile so that stop, called on another thread, is seen by the loop; it takes effect within
     * one sleep.
     */
    private volatile boolean running = false;

    public AudioTrackMonitor(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    public void start() {
        if (audioTrack != null && !running) {
            running = true;
            new Thread(this, "AudioTrackMonitor").start();
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            try {
                PlayerLog.debug("AudioTrackMonitor", "head = " + audioTrack.getPlaybackHeadPosition());
                Thread.sleep(1000);
            } catch (Throwable e) {
                running = false;
            }
        }
    }
}
