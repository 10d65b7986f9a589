/*
 * Stores each cache entry as numbered clean files plus temporary dirty files in one directory. An
 * access-ordered map in memory is mirrored by an append-only journal. open replays the journal
 * through readJournal, readJournalLine and processJournal, or else starts a new journal. edit logs
 * DIRTY and returns an Editor whose commit or abort comes back through completeEdit. completeEdit
 * moves dirty files into place, updates size, and logs CLEAN or REMOVE. get logs READ and remove
 * logs REMOVE, and get, edit, remove and close are synchronized on the cache. When size passes
 * maxSize or redundant journal lines build up, a single-thread executor runs cleanupCallable.
 */
package com.tencent.qqmusicsdk.player.online;

import com.tencent.qqmusicsdk.storage.CacheFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A size-bounded cache of files in one directory. Each entry holds valueCount files; a journal
 * records CLEAN, DIRTY, REMOVE and READ lines so the cache survives restarts. The least recently
 * used entries are evicted once the total size passes maxSize.
 */
public final class DiskLruCache implements Closeable {
    private static final String JOURNAL = "journal";
    private static final String JOURNAL_TMP = "journal.tmp";
    private static final String MAGIC = "libcore.io.DiskLruCache";

    final CacheFile directory;
    private final CacheFile journalFile;
    private final CacheFile journalFileTmp;
    private final int appVersion;
    final int valueCount;
    private final long maxSize;
    private long size = 0;
    Writer journalWriter;
    /**
     * The third argument true selects access order, so each get or put moves the key to the tail
     * and iteration starts at the least recently used entry; trimToSize relies on this. contains
     * also counts as an access.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    /**
     * Counts journal lines that add no lasting state: READ lines, REMOVE lines and each completed
     * edit. needsRebuild compares it with the number of entries.
     */
    int redundantOpCount;
    /**
     * Advanced only by successful commits and stored on the entry, so each Snapshot carries the
     * number that was current when it was taken.
     */
    private long nextSequenceNumber = 0;
    /**
     * Zero core threads, at most one thread and an unbounded queue: cleanups run one at a time,
     * later submissions wait behind them, and the thread exits after 60 idle seconds.
     */
    private final ThreadPoolExecutor executorService = new ThreadPoolExecutor(0, 1, 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final TrimTask cleanupCallable = new TrimTask(this);

    private DiskLruCache(CacheFile directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new CacheFile(directory, JOURNAL);
        this.journalFileTmp = new CacheFile(directory, JOURNAL_TMP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Rejects a zero or negative maxSize or valueCount before touching the disk. If a journal
     * exists, it is replayed and reopened for appending. Any IOException during replay, such as a
     * bad header or a bad line, deletes the directory's files and falls through to a fresh cache.
     * A corrupt journal therefore costs the cached data instead of failing the open.
     */
    public static DiskLruCache open(CacheFile directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 or valueCount <= 0");
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journalWriter = new BufferedWriter(new FileWriter(cache.journalFile.getFile(), true));
                return cache;
            } catch (IOException e) {
                cache.delete();
            }
        }
        directory.mkdirs2();
        // A second instance is built because the failed one has been closed and may hold partly
        // replayed entries and size.
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(journalFile.getFile()));
        try {
            // The header must be exactly five lines: the magic string, version 1, appVersion,
            // valueCount and a blank line. For example, opening with appVersion 3 and valueCount 2
            // expects "3" and "2" on lines three and four, so changing either one invalidates the
            // old journal.
            if (!MAGIC.equals(reader.readLine()) || !"1".equals(reader.readLine())
                    || !Integer.toString(appVersion).equals(reader.readLine())
                    || !Integer.toString(valueCount).equals(reader.readLine())
                    || !"".equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            String line;
            // Records are replayed in file order, so the last line for a key decides its final
            // state.
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
            }
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Splits on single spaces and takes the second token as the key. REMOVE drops the key. Any
     * other line first creates the entry if it is missing, which also refreshes its access order,
     * so READ lines restore recency. CLEAN needs exactly 2 + valueCount tokens, for example "CLEAN
     * k 120 340" when valueCount is 2. DIRTY attaches a placeholder Editor, and anything else
     * throws.
     */
    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        if (parts[0].equals("REMOVE") && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(this, key);
            lruEntries.put(key, entry);
        }
        if (parts[0].equals("CLEAN") && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            String[] lengths = new String[valueCount];
            System.arraycopy(parts, 2, lengths, 0, valueCount);
            entry.setLengths(lengths);
        } else if (parts[0].equals("DIRTY") && parts.length == 2) {
            entry.currentEditor = new Editor(this, entry);
        } else if (!(parts[0].equals("READ") && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /** Sums the clean entries and deletes the files of entries left dirty. */
    private void processJournal() {
        // Removes a temp journal left behind by a rebuild that did not finish.
        journalFileTmp.delete();
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            // An entry without an editor counts toward size. An entry still holding an editor had
            // a DIRTY line with no later CLEAN or REMOVE, so its clean and dirty files are deleted
            // and the entry is dropped.
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    entry.getCleanFile(t).delete();
                    entry.getDirtyFile(t).delete();
                }
                i.remove();
            }
        }
    }

    /**
     * Writes the header and one line per live entry to journal.tmp: DIRTY for entries under edit,
     * CLEAN with lengths for the rest. All READ and REMOVE history is dropped. The temp file is
     * moved over the journal only after it has been fully written and closed, so an interruption
     * leaves the previous journal in place. The writer is then reopened in append mode.
     */
    synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        Writer writer = new BufferedWriter(new FileWriter(journalFileTmp.getFile()));
        try {
            writer.write(MAGIC + "\n1\n" + appVersion + "\n" + valueCount + "\n\n");
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor != null) {
                    writer.write("DIRTY " + entry.key + '\n');
                } else {
                    writer.write("CLEAN " + entry.key + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }
        journalFileTmp.moveTo(journalFile);
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile.getFile(), true)));
    }

    /**
     * Returns null for unknown keys and for keys not yet committed. Every one of the valueCount
     * files is opened before anything is logged. If any open fails, the streams already opened are
     * closed and null is returned without writing a READ line; closeQuietly skips the empty slots.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i).getFile());
            }
        } catch (IOException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        // READ is appended without a flush; on replay it only re-creates the entry or refreshes
        // its recency.
        redundantOpCount++;
        journalWriter.append("READ " + key + '\n');
        if (needsRebuild()) {
            executorService.submit(cleanupCallable);
        }
        return new Snapshot(this, key, entry.sequenceNumber, ins);
    }

    public synchronized boolean contains(String key) {
        Entry entry = lruEntries.get(key);
        return entry != null && entry.readable;
    }

    /** Returns null while another edit of the key is in progress. */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // A new key gets an entry that stays unreadable until its first successful commit.
        if (entry == null) {
            entry = new Entry(this, key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(this, entry);
        entry.currentEditor = editor;
        // DIRTY is flushed before the Editor is returned. After a crash, processJournal then finds
        // the key unfinished and deletes its files.
        journalWriter.write("DIRTY " + key + '\n');
        journalWriter.flush();
        return editor;
    }

    /**
     * Accepts only the Editor currently attached to the entry and throws for any other. On an
     * entry's first write, every index must have a dirty file, otherwise the whole commit is
     * treated as a failure.
     */
    synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!entry.getDirtyFile(i).exists()) {
                    success = false;
                }
            }
        }
        // Each index that has a dirty file replaces its clean file, and size changes by the
        // difference: replacing a 100-byte value with 150 bytes moves size from 1000 to 1050. Once
        // an index lacks a dirty file, success becomes false, and every later index has its dirty
        // file deleted instead.
        for (int i = 0; i < valueCount; i++) {
            CacheFile dirty = entry.getDirtyFile(i);
            if (success && dirty.exists()) {
                CacheFile clean = entry.getCleanFile(i);
                clean.delete();
                dirty.moveTo(clean);
                long oldLength = entry.lengths[i];
                entry.lengths[i] = clean.length();
                size = size - oldLength + entry.lengths[i];
            } else {
                dirty.delete();
                success = false;
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        // A non-short-circuit OR over two plain booleans. An entry that was already readable stays
        // and is logged CLEAN even when this edit failed. A failed first write removes the entry
        // and logs REMOVE.
        if (entry.readable | success) {
            entry.readable = true;
            journalWriter.write("CLEAN " + entry.key + entry.getLengths() + '\n');
            if (success) {
                // Only a successful commit bumps the number, so an aborted edit leaves earlier
                // snapshots' numbers current.
                entry.sequenceNumber = nextSequenceNumber++;
            }
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write("REMOVE " + entry.key + '\n');
        }
        journalWriter.flush();
        // Cleanup is queued when the cache is over budget or the journal is due for a rebuild.
        if (size > maxSize || needsRebuild()) {
            executorService.submit(cleanupCallable);
        }
    }

    /** True once the journal holds at least 2000 redundant lines and as many as there are entries. */
    boolean needsRebuild() {
        return redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size();
    }

    /**
     * Returns false for a missing key or one being edited. Clean files are deleted and their
     * lengths subtracted one index at a time. If a delete fails, it throws partway: earlier
     * indexes are already subtracted and the entry is still in the map.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            CacheFile file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journalWriter.append("REMOVE " + key + '\n');
        lruEntries.remove(key);
        if (needsRebuild()) {
            executorService.submit(cleanupCallable);
        }
        return true;
    }

    /**
     * The cache counts as closed exactly when journalWriter is null.
     */
    public synchronized boolean isClosed() {
        return journalWriter == null;
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        for (Entry entry : new ArrayList<Entry>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    /**
     * Evicts from the head of the access-ordered map, the least recently used key, until size
     * fits. With maxSize 1000, size 1200 and an eldest entry of 300 bytes, one eviction leaves 900
     * and the loop stops.
     */
    void trimToSize() throws IOException {
        while (size > maxSize) {
            Map.Entry<String, Entry> toEvict = lruEntries.entrySet().iterator().next();
            remove(toEvict.getKey());
        }
    }

    /** Closes the cache and deletes everything in its directory. */
    public void delete() throws IOException {
        close();
        // If listSafeFiles returns null, no file is deleted.
        CacheFile[] files = directory.listSafeFiles();
        if (files != null) {
            for (CacheFile file : files) {
                file.delete();
            }
        }
    }

    /**
     * Catches any Exception from close, including runtime ones, so callers in cleanup paths see
     * nothing thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
