package com.tencent.mediaplayer;

import android.os.SystemClock;

/**
 * Play position clock: a base position plus the time elapsed since it was set.
 */
public class ReferenceTimer {
    private long baseMs = 0;
    private long startMs = SystemClock.elapsedRealtime();

    public synchronized void refreshTimeInMs(long positionMs) {
        baseMs = positionMs;
        startMs = SystemClock.elapsedRealtime();
    }

    public synchronized long getTimeInMs() {
        return baseMs + SystemClock.elapsedRealtime() - startMs;
    }

    public synchronized void restart() {
        refreshTimeInMs(0);
    }
}
