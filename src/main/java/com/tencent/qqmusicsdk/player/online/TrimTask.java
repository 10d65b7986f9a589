/*
 * A Callable that shrinks the cache so it can run on an executor; call just delegates to trim. The
 * trim holds the cache's lock.
 */
package com.tencent.qqmusicsdk.player.online;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * 处理清理的任务
 */
class TrimTask implements Callable<Void> {

    TrimTask(DiskLruCache diskLruCache) {
        this.cache = diskLruCache;
    }

    final DiskLruCache cache;

    @Override
    public Void call() throws IOException {
        trim();
        return null;
    }

    public Void trim() throws IOException {
        synchronized (cache) {
            // A null journal writer marks a closed cache, and the trim is skipped.
            if (cache.journalWriter == null) {
                return null; // Closed.
            }
            cache.trimToSize();
            if (cache.needsRebuild()) {
                cache.rebuildJournal();
                // Reset after the rebuild so redundant operations are counted against the new
                // journal.
                cache.redundantOpCount = 0;
            }
            return null;
        }
    }
}
