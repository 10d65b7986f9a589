package com.tencent.qqmusicsdk.player.online;

import com.tencent.qqmusicsdk.storage.CacheFile;

import java.io.IOException;
import java.util.Arrays;

/**
 * LRU 队列中的对象
 *  就是一个用于对文件读写的对象。LRU结构的节点、读写对象、cleanFiles与dirtyFiles的表项
 */
final class Entry {

    // 所属的cache
    final DiskLruCache cache;

    /** Lengths of this entry's files. */
    final long[] lengths;

    /** True if this entry has ever been published */
    boolean readable;

    /** The ongoing edit or null if this entry is not being edited. */
    Editor currentEditor;

    /** The sequence number of the most recently committed edit to this entry. */
    long sequenceNumber;

    
    final String key;
    
    Entry(DiskLruCache diskLruCache, String key) {
        this.cache = diskLruCache;
        this.key = key;
        // One length per value index, sized by valueCount when the entry is created.
        this.lengths = new long[cache.valueCount];
    }

    /**
     * Each length gets a leading space, e.g. {10, 200} gives " 10 200"; an empty array gives an
     * empty string.
     */
    public String getLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }

    /**
     * Set lengths using decimal numbers like "10123".
     */
    void setLengths(String[] strings) throws IOException {
        // The count must match valueCount exactly. On a parse failure, lengths before the bad
        // field have already been overwritten.
        if (strings.length != cache.valueCount) {
            throw invalidLine(strings);
        }

        try {
            for (int i = 0; i < strings.length; i++) {
                lengths[i] = Long.parseLong(strings[i]);
            }
        } catch (NumberFormatException e) {
            throw invalidLine(strings);
        }
    }

    /**
     * This method throws by itself; "throw invalidLine(...)" at the callers only satisfies the
     * compiler.
     */
    private IOException invalidLine(String[] strings) throws IOException {
        throw new IOException("unexpected journal line: "
                + Arrays.toString(strings));
    }

    public CacheFile getCleanFile(int i) {
        return new CacheFile(cache.directory, key + "." + i);
    }

    /**
     * The dirty name is the clean name plus ".tmp", e.g. key "abc", index 0 gives "abc.0" and
     * "abc.0.tmp".
     */
    public CacheFile getDirtyFile(int i) {
        return new CacheFile(cache.directory, key + "." + i + ".tmp");
    }
}
