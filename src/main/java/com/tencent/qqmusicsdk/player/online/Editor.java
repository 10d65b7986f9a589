package com.tencent.qqmusicsdk.player.online;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Edits the values for an entry.
 */
public final class Editor {

    final DiskLruCache cache;
    final Entry entry;
    boolean hasErrors; // 出错标志

    Editor(DiskLruCache diskLruCache, Entry entry) {
        this.cache = diskLruCache;
        this.entry = entry;
    }

    /**
     * Returns an unbuffered output stream to write the value at
     * {@code index}. If the underlying output stream encounters errors when
     * writing to the filesystem, this edit will be aborted when {@link
     * #commit} is called. The returned output stream does not throw
     * IOExceptions.
     */
    public OutputStream newOutputStream(int index) throws FileNotFoundException {
        synchronized (cache) {
            // Only the editor that currently owns the entry may write; a finished or replaced
            // editor gets IllegalStateException.
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            // Writes go to the dirty ".tmp" file for this index. Write failures set hasErrors
            // instead of throwing, and commit acts on that flag.
            return new FaultHidingOutputStream(this, new FileOutputStream(entry.getDirtyFile(index).getFile()));
        }
    }

    /**
     * Commits this edit so it is visible to readers.  This releases the
     * edit lock so another edit may be started on the same key.
     */
    public void commit() throws IOException {
        // The failed edit is completed first, which releases the edit lock, and only then is the
        // key removed.
        if (hasErrors) {
            cache.completeEdit(this, false);
            cache.remove(entry.key); // The previous entry is stale.
        } else {
            cache.completeEdit(this, true);
        }
    }

    /**
     * Aborts this edit. This releases the edit lock so another edit may be
     * started on the same key.
     */
    public void abort() throws IOException {
        cache.completeEdit(this, false);
    }
}
