package com.tencent.mediaplayer;

/**
 * Ring buffer of 16-bit PCM between a decode thread (putFrame waits for room) and a play thread
 * (getFrame waits for data). An interrupt ends a wait.
 */
public class CircleBuffer {
    private final short[] data;
    private int readPos = 0;
    private int count = 0;

    public CircleBuffer(int capacity) {
        data = new short[capacity];
    }

    public synchronized void putFrame(short[] src, int offset, int length) {
        length = Math.min(length, data.length);
        try {
            while (data.length - count < length) {
                wait();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        for (int i = 0; i < length; i++) {
            data[(readPos + count + i) % data.length] = src[offset + i];
        }
        count += length;
        notifyAll();
    }

    /** Copies up to dst.length samples into dst; returns how many, 0 when interrupted. */
    public synchronized int getFrame(short[] dst) {
        try {
            while (count == 0) {
                wait();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 0;
        }
        int n = Math.min(dst.length, count);
        for (int i = 0; i < n; i++) {
            dst[i] = data[(readPos + i) % data.length];
        }
        readPos = (readPos + n) % data.length;
        count -= n;
        notifyAll();
        return n;
    }

    public synchronized boolean canRead() {
        return count > 0;
    }

    public synchronized void clear() {
        readPos = 0;
        count = 0;
        notifyAll();
    }

    /** Empties the buffer except for its newest keep samples. */
    public synchronized void seekClearAndSaveFewFrame(int keep) {
        keep = Math.max(0, Math.min(keep, count));
        readPos = (readPos + count - keep) % data.length;
        count = keep;
        notifyAll();
    }
}
