package com.tencent.qqmusicsdk.player.online;

import java.io.Closeable;
import java.io.InputStream;

/**
 * A snapshot of the values for an entry.
 */
public final class Snapshot implements Closeable {

    final DiskLruCache cache;
    // A snapshot is from a entry named 'key'
    private final String key;
    // A snapshot represents to an entry of a particular sequence number
    private final long sequenceNumber;
    private final InputStream[] ins;

    Snapshot(DiskLruCache diskLruCache, String key, long sequenceNumber,
            InputStream[] ins) {
        this.cache = diskLruCache;
        this.key = key;
        this.sequenceNumber = sequenceNumber;
        this.ins = ins;
    }

    /**
     * The index must lie within the ins array, or ArrayIndexOutOfBoundsException is thrown.
     */
    public InputStream getInputStream(int index) {
        return ins[index];
    }

    @Override
    public void close() {
        // These are the same stream objects handed out by getInputStream, so those are closed here
        // too.
        for (InputStream in : ins) {
            DiskLruCache.closeQuietly(in);
        }
    }
}
