/*
 * Keeps a local SQLite database of scanned music directories, called buckets, and of the files
 * inside them, so a scanner can compare the disk with what it last recorded. The constructor
 * builds the database path and calls initDatabase, which makes the parent directory if needed and
 * then initializeDB, which opens the database, resets the schema when the stored version differs
 * and saves the file's inode in shared preferences. isNeedToForceScan later compares the current
 * inode with that saved one. Directory rows are written by insertNewDirs, updateDBDirs and
 * deleteDBDirs, and read back as FileInfo maps. File rows are keyed by path and grouped by a
 * bucket id string. Every shown write goes through the one mLocalDirDatabase handle inside a
 * transaction, and most swallow their errors.
 */
package com.tencent.qqmusic.business.local.filescanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.encoding.LogUtil;
import com.tencent.storage.SafeFile;
import com.tencent.qqmusiclocalplayer.MusicApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance owns one open database handle, and no method is synchronized, so callers on
 * different threads share that handle and its transactions.
 */
class DBHelper {
    public static final boolean DEBUG = false;
    public static final String DB_FILE_NAME = "local_dir.db";
    /**
     * initializeDB compares against and sets the literal 10 rather than reading this constant, so
     * a schema change must update both places.
     */
    private static final int BUCKET_DATABASE_VERSION = 10;
    /**
     * SharedPreferences file and key holding the database file's inode: saveDBFileInode writes it
     * and isNeedToForceScan reads it, each through equal string literals.
     */
    private static final String DB_PREFENCE_FILE_NAME = "local_album_scan";
    private static final String DB_PREFENCE_KEY = "local_album_db_inode";
    public static final String TAG = "DBHelper";
    /**
     * Stays null until initializeDB opens the file; checkInitialized tests it, and most methods
     * return false, null or an empty result while it is null.
     */
    private SQLiteDatabase mLocalDirDatabase;
    /**
     * Full path of the database file, built once in the constructor; existence checks, deletion,
     * opening and inode reads all use it.
     */
    public String mDatabasePath;
    /**
     * The application context is kept instead of the one passed in, and it is used only for shared
     * preferences.
     */
    private Context mContext;

    /**
     * path starts as null, so the first branch always runs and the file lands at <databases
     * dir>/localalbum/local_dir.db, with localalbum treated as a directory.
     */
    public DBHelper(final Context context) {
        this.mContext = context.getApplicationContext();
        String path = null;
        if (TextUtils.isEmpty(path)) {
            path = context.getDatabasePath("localalbum").getAbsolutePath();
            final StringBuilder sb = new StringBuilder();
            sb.append(path);
            sb.append("/");
            sb.append("local_dir.db");
            this.mDatabasePath = sb.toString();
        } else {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append(path);
            sb2.append("/");
            sb2.append("local_dir.db");
            this.mDatabasePath = sb2.toString();
        }
        // Opening happens inside the constructor, so a failed open is not reported to the caller;
        // it only leaves the handle null for every later call.
        this.initDatabase();
    }

    /**
     * Returns true only when the database file exists and its current inode differs from the value
     * last saved; a missing file gives false. With no saved value, the stored side reads as -1.
     */
    public boolean isNeedToForceScan() {
        LogUtil.error("DBHelper", "isNeedToForceScan: isDbFileExist " + this.isDbFileExist(false));
        // Passing false makes isDbFileExist only test for the file; true would delete it.
        if (this.isDbFileExist(false)) {
            final long fileInode = ScannerWrapper.getFileInode(this.mDatabasePath);
            if (fileInode != this.mContext.getSharedPreferences("local_album_scan", 0).getLong("local_album_db_inode", -1L)) {
                LogUtil.info("DBHelper", "need to force scan");
                return true;
            }
        }
        return false;
    }

    /**
     * commit() writes the preference synchronously, so the value is on disk before initializeDB
     * returns.
     */
    private void saveDBFileInode() {
        this.mContext.getSharedPreferences("local_album_scan", 0).edit().putLong("local_album_db_inode", ScannerWrapper.getFileInode(this.mDatabasePath)).commit();
    }

    /**
     * When the file is missing, the parent directory is created first so openOrCreateDatabase has
     * somewhere to write, and any old handle is closed and cleared so initializeDB opens a fresh
     * one.
     */
    private void initDatabase() {
        Log.w("DBHelper", "initDirDatabase");
        final boolean dbFileExist = this.isDbFileExist(false);
        final StringBuilder sb = new StringBuilder();
        sb.append("isDbExist: ");
        sb.append(dbFileExist);
        LogUtil.error("DBHelper", sb.toString());
        if (!dbFileExist) {
            // getParentPath of .../localalbum/local_dir.db is the localalbum directory, which
            // getDatabasePath does not create.
            createDir(new SafeFile(this.mDatabasePath).getParentPath());
            if (this.mLocalDirDatabase != null) {
                this.mLocalDirDatabase.close();
                this.mLocalDirDatabase = null;
            }
        }
        this.initializeDB();
    }

    /**
     * True when the file is missing or the buckets table holds no rows. getTotalDirCount returns
     * -1 on any error, so a failed count also asks for a full scan.
     */
    public boolean isNeedToScanAll() {
        final SafeFile safeFile = new SafeFile(this.mDatabasePath);
        return !safeFile.exists() || this.getTotalDirCount() <= 0L;
    }

    /**
     * With b true, an existing file is deleted and false is returned; with b false, the result is
     * just whether the file exists. A missing file gives false in both cases.
     */
    private boolean isDbFileExist(final boolean b) {
        boolean b2 = false;
        final SafeFile safeFile = new SafeFile(this.mDatabasePath);
        final StringBuilder sb = new StringBuilder();
        sb.append("mDatabasePath : ");
        sb.append(this.mDatabasePath);
        LogUtil.info("DBHelper", sb.toString());
        if (safeFile.exists()) {
            if (b) {
                safeFile.deleteNow();
            } else {
                b2 = true;
            }
        }
        return b2;
    }

    /**
     * Does nothing and returns true when a handle is already open. Otherwise it opens the file,
     * retrying once after a SQLiteException, and returns false only when both attempts fail. A
     * schema error after opening is logged, but the method still saves the inode and returns true.
     */
    protected boolean initializeDB() {
        Log.w("DBHelper", "initializeDB");
        if (this.mLocalDirDatabase == null) {
            try {
                this.mLocalDirDatabase = SQLiteDatabase.openOrCreateDatabase(this.mDatabasePath, (SQLiteDatabase.CursorFactory) null);
            } catch (SQLiteException obj) {
                try {
                    // A second identical attempt is the only recovery. If it also fails, the
                    // handle stays null and the check below returns false.
                    this.mLocalDirDatabase = SQLiteDatabase.openOrCreateDatabase(this.mDatabasePath, (SQLiteDatabase.CursorFactory) null);
                } catch (SQLiteException ex) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("initializeDB openOrCreateDatabase ERROR :");
                    sb.append(this.mDatabasePath);
                    LogUtil.error("DBHelper", sb.toString());
                    ex.printStackTrace();
                }
            }
            if (this.mLocalDirDatabase == null) {
                return false;
            }
            try {
                final int version = this.mLocalDirDatabase.getVersion();
                // Version 0 means a newly created file, so nothing is dropped. Any other version
                // except 10, for example 9, drops both tables so they are recreated with the
                // current columns, and the scan data is lost.
                if (version != 0 && version != 10) {
                    this.mLocalDirDatabase.execSQL("DROP TABLE IF EXISTS " + "buckets");
                    this.mLocalDirDatabase.execSQL("DROP TABLE IF EXISTS " + "files");
                }
                this.mLocalDirDatabase.setVersion(10);
                // dir_path is the primary key, so replace() in insertNewDirs overwrites an
                // existing row for the same directory instead of adding a second one.
                this.mLocalDirDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + "buckets" + " (" + "dir_path" + " TEXT PRIMARY KEY," + "modified_time" + " INTEGER," + "File_count" + " INTEGER" + ");");
                // _data holds the file path and is the primary key. bucket_id links to a directory
                // through ScannerUtils.getBucketID, not through dir_path directly, which is how
                // deleteDirFiles finds a directory's files.
                this.mLocalDirDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + "files" + " (" + "_data" + " TEXT PRIMARY KEY," + "bucket_id" + " TEXT," + "_size" + " INTEGER," + "modified_time" + " INTEGER" + ");");
            } catch (Throwable t) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("initializeDB  ERROR :");
                sb2.append(this.mDatabasePath);
                LogUtil.error("DBHelper", sb2.toString());
                t.printStackTrace();
            }
            // Saved after every successful open, so the stored inode always matches the file this
            // helper last opened.
            this.saveDBFileInode();
        }
        return true;
    }

    private boolean checkInitialized() {
        return this.mLocalDirDatabase != null;
    }

    /**
     * Removes only bucket rows whose dir_path equals each FileInfo path; file rows stay until
     * deleteDirFiles or deleteFileItems removes them. Returns true for a non-empty list with an
     * open handle even if a delete threw, and false for a null or empty list or a null handle.
     */
    public boolean deleteDBDirs(final ArrayList<FileInfo> list) {
        boolean b = false;
        if (list != null && list.size() != 0) {
            if (this.checkInitialized()) {
                try {
                    try {
                        this.mLocalDirDatabase.beginTransaction();
                        final Iterator<FileInfo> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            this.mLocalDirDatabase.delete("buckets", "dir_path=?", new String[]{iterator.next().getFilePath()});
                        }
                        // If any delete throws, this line is skipped and endTransaction rolls back
                        // every delete in the batch; the outer catch then swallows the error.
                        this.mLocalDirDatabase.setTransactionSuccessful();
                    } finally {
                        try {
                            this.mLocalDirDatabase.endTransaction();
                        } catch (Throwable t) {
                        }
                    }
                } catch (Throwable t3) {
                }
                b = true;
            }
        }
        return b;
    }

    /**
     * update() changes only rows that already exist, so a path with no bucket row is silently
     * skipped rather than inserted. The return value follows the same rules as deleteDBDirs.
     */
    public boolean updateDBDirs(final ArrayList<FileInfo> list) {
        boolean b = false;
        if (list != null && list.size() != 0) {
            if (this.checkInitialized()) {
                try {
                    try {
                        this.mLocalDirDatabase.beginTransaction();
                        final ContentValues obj = new ContentValues();
                        for (final FileInfo fileInfo : list) {
                            // One ContentValues is reused, so it is cleared for each entry to drop
                            // the previous directory's values.
                            obj.clear();
                            obj.put("dir_path", fileInfo.getFilePath());
                            obj.put("modified_time", fileInfo.getLastModTime());
                            obj.put("File_count", fileInfo.getFileCount());
                            this.mLocalDirDatabase.update("buckets", obj, "dir_path=?", new String[]{fileInfo.getFilePath()});
                        }
                        this.mLocalDirDatabase.setTransactionSuccessful();
                    } finally {
                        try {
                            this.mLocalDirDatabase.endTransaction();
                        } catch (Throwable t) {
                        }
                    }
                } catch (Throwable t3) {
                }
                b = true;
            }
        }
        return b;
    }

    /**
     * replace() inserts a new row or overwrites the row with the same dir_path. If the list holds
     * one path twice, the later entry's time and count are the ones kept.
     */
    public boolean insertNewDirs(final ArrayList<FileInfo> list) {
        boolean b = false;
        if (list != null && list.size() != 0) {
            if (this.checkInitialized()) {
                try {
                    this.mLocalDirDatabase.beginTransaction();
                    final ContentValues obj = new ContentValues();
                    for (final FileInfo fileInfo : list) {
                        obj.clear();
                        obj.put("dir_path", fileInfo.getFilePath());
                        obj.put("modified_time", fileInfo.getLastModTime());
                        obj.put("File_count", fileInfo.getFileCount());
                        this.mLocalDirDatabase.replace("buckets", (String) null, obj);
                    }
                    this.mLocalDirDatabase.setTransactionSuccessful();
                } catch (Throwable t2) {
                    t2.printStackTrace();
                } finally {
                    try {
                        this.mLocalDirDatabase.endTransaction();
                    } catch (Throwable t) {
                    }
                }
                b = true;
            }
        }
        return b;
    }

    /**
     * Doubles every single and double quote, so it's becomes it''s. Null or empty input is
     * returned unchanged.
     */
    private String filterSQLInjection(final String s) {
        if (!TextUtils.isEmpty(s)) {
            return s.replace("'", "''").replace("\"", "\"\"");
        }
        return s;
    }

    /**
     * Returns the paths of files in one bucket, newest modified_time first, or null when the
     * handle is null or the query throws. String.valueOf turns a null bucket id into the text
     * "null", which then matches only a bucket literally named that. The caller must close the
     * cursor.
     */
    public Cursor queryFileCursor(final String s) {
        Cursor cursor = null;
        if (this.checkInitialized()) {
            try {
                cursor = this.mLocalDirDatabase.query("files", TABLE_FILES.PROJECTION_FILE, "bucket_id = ?", new String[]{String.valueOf(s)}, (String) null, (String) null, "modified_time DESC");
            } catch (Throwable t) {
            }
        }
        return cursor;
    }

    /**
     * n is the row limit and n2 the minimum size, both ints concatenated into the SQL. For example
     * n=50 and n2=1024 give the selection _size >= 1024 and the order modified_time DESC limit 50,
     * which returns at most 50 rows. The caller closes the cursor; it is null on error.
     */
    public Cursor queryLastestFileCursor(final int n, final int n2) {
        Cursor mLocalDirDatabase = null;
        if (this.checkInitialized()) {
            final String s = "_size" + " >= " + n2;
            try {
                mLocalDirDatabase = this.mLocalDirDatabase.query("files", TABLE_FILES.PROJECTION_FILE, s, (String[]) null, (String) null, (String) null, "modified_time DESC limit " + n);
            } catch (Throwable t) {
                t.printStackTrace();
                mLocalDirDatabase = null;
            }
        }
        return mLocalDirDatabase;
    }

    /**
     * Every file path, newest first, in a cursor the caller must close; null when uninitialized or
     * on error.
     */
    public Cursor queryAllFileCursor() {
        Cursor mLocalDirDatabase = null;
        if (this.checkInitialized()) {
            try {
                mLocalDirDatabase = this.mLocalDirDatabase.query("files", TABLE_FILES.PROJECTION_FILE, (String) null, (String[]) null, (String) null, (String) null, "modified_time DESC");
            } catch (Throwable t) {
                t.printStackTrace();
                mLocalDirDatabase = null;
            }
        }
        return mLocalDirDatabase;
    }

    /**
     * Each input string is matched as a substring anywhere in _data, so /music also matches
     * /sdcard/music2/a.mp3, and % or _ in the input act as wildcards. A file matched by two inputs
     * is added twice. Returns null when uninitialized. A null list or a query error is caught,
     * leaving the paths gathered so far.
     */
    public List<String> queryAllFileCursorByDirPath(final List<String> list) {
        ArrayList<String> list2 = null;
        if (this.checkInitialized()) {
            list2 = new ArrayList<String>();
            Cursor cursor = null;
            try {
                this.mLocalDirDatabase.beginTransaction();
                final Iterator<String> iterator = list.iterator();
                while (iterator.hasNext()) {
                    // Each query replaces the previous cursor, so the old one is closed first; the
                    // last cursor is closed in finally.
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = this.mLocalDirDatabase.query("files", TABLE_FILES.PROJECTION_FILE, "_data LIKE ?", new String[]{"%" + iterator.next() + "%"}, (String) null, (String) null, "modified_time DESC");
                    // An empty result is skipped before the loop reads column names and advances
                    // the cursor.
                    if (cursor == null || cursor.getCount() <= 0) {
                        continue;
                    }
                    final String[] columnNames = cursor.getColumnNames();
                    if (columnNames.length <= 0) {
                        continue;
                    }
                    // paths stored by older versions have their quotes doubled by filterSQLInjection
                    for (int columnIndex = cursor.getColumnIndex(columnNames[0]); cursor.moveToNext(); list2.add(cursor.getString(columnIndex).replace("''", "'"))) {
                    }
                }
                this.mLocalDirDatabase.setTransactionSuccessful();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                this.mLocalDirDatabase.endTransaction();
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list2;
    }

    /**
     * All three bucket columns, newest modified_time first, in a cursor the caller must close;
     * null when uninitialized or on error.
     */
    public Cursor queryAllDirCursor() {
        Cursor mLocalDirDatabase = null;
        if (this.checkInitialized()) {
            try {
                mLocalDirDatabase = this.mLocalDirDatabase.query("buckets", TABLE_DIRS.BUCKET_COLUMNS, (String) null, (String[]) null, (String) null, (String) null, "modified_time DESC");
            } catch (Throwable t) {
                t.printStackTrace();
                mLocalDirDatabase = null;
            }
        }
        return mLocalDirDatabase;
    }

    /**
     * Reads every bucket row into a map keyed by dir_path. The columns are read by position 0, 1
     * and 2, which relies on the order of BUCKET_COLUMNS. The file count is not copied into
     * FileInfo; it only sets the type. Errors are swallowed, so the map can be partial or empty.
     */
    protected HashMap<String, FileInfo> loadDirsMapFromDb() {
        Cursor query = null;
        final HashMap hashMap = new HashMap();
        if (this.checkInitialized()) {
            try {
                query = this.mLocalDirDatabase.query("buckets", TABLE_DIRS.BUCKET_COLUMNS, (String) null, (String[]) null, (String) null, (String) null, (String) null);
                if (query != null) {
                    while (query.moveToNext()) {
                        final String string = query.getString(0);
                        final long long1 = query.getLong(1);
                        final int int1 = query.getInt(2);
                        final FileInfo fileInfo = new FileInfo();
                        fileInfo.setFilePath(string);
                        int type;
                        // A count of 3 gives type 1 and a count of 0 gives type 0, so the type
                        // marks whether the directory held any files.
                        if (int1 > 0) {
                            type = 1;
                        } else {
                            type = 0;
                        }
                        fileInfo.setType(type);
                        fileInfo.setModTime(long1);
                        hashMap.put(string, fileInfo);
                    }
                }
            } catch (Throwable t) {
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return (HashMap<String, FileInfo>) hashMap;
    }

    /**
     * Builds one placeholder per path, for example three paths give dir_path IN (?, ?, ?) with the
     * paths bound as arguments, so quotes in paths need no escaping. list.size() is called before
     * the try, so a null list throws to the caller. Rows are mapped to FileInfo the same way as in
     * loadDirsMapFromDb.
     */
    protected HashMap<String, FileInfo> loadDirsMapFromDbByDirPaths(final List<String> list) {
        final StringBuilder sb = new StringBuilder();
        final String[] selectionArgs = new String[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            sb.append("?");
            selectionArgs[i] = list.get(i);
            if (i != list.size() - 1) {
                sb.append(", ");
            }
        }
        final String string = String.format("dir_path IN (%s)", sb.toString());
        final HashMap hashMap = new HashMap();
        if (!this.checkInitialized()) {
            return (HashMap<String, FileInfo>) hashMap;
        }
        Cursor query = null;
        try {
            // Query errors are printed and the map filled so far is returned; finally closes the
            // cursor on every path.
            query = this.mLocalDirDatabase.query("buckets", TABLE_DIRS.BUCKET_COLUMNS, string, selectionArgs, (String) null, (String) null, (String) null);
            if (query != null) {
                while (query.moveToNext()) {
                    final String string2 = query.getString(0);
                    final long long1 = query.getLong(1);
                    final int int1 = query.getInt(2);
                    final FileInfo fileInfo = new FileInfo();
                    fileInfo.setFilePath(string2);
                    int type = 0;
                    if (int1 > 0) {
                        type = 1;
                    }
                    fileInfo.setType(type);
                    fileInfo.setModTime(long1);
                    hashMap.put(string2, fileInfo);
                }
                return (HashMap<String, FileInfo>) hashMap;
            }
            return (HashMap<String, FileInfo>) hashMap;
        } catch (Throwable t) {
            t.printStackTrace();
            return (HashMap<String, FileInfo>) hashMap;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Each file is written with replace(), keyed by path, so a path already stored under another
     * bucket moves to bucket s with the new size and time. Any exception skips
     * setTransactionSuccessful, so endTransaction rolls back the whole batch, yet the method still
     * returns true.
     */
    public boolean insertNewDirFiles(final ArrayList<FileInfo> list, final String s) {
        boolean b = false;
        LogUtil.info("DBHelper", "insertNewDirFiles");
        if (list != null && list.size() != 0) {
            if (this.checkInitialized()) {
                try {
                    this.mLocalDirDatabase.beginTransaction();
                    final ContentValues obj = new ContentValues();
                    for (final FileInfo fileInfo : list) {
                        obj.clear();
                        obj.put("_size", fileInfo.getFileSize());
                        obj.put("_data", fileInfo.getFilePath());
                        obj.put("bucket_id", s);
                        obj.put("modified_time", fileInfo.getLastModTime());
                        this.mLocalDirDatabase.replace("files", (String) null, obj);
                    }
                    this.mLocalDirDatabase.setTransactionSuccessful();
                } catch (SQLiteConstraintException ex) {
                    LogUtil.error("DBHelper", "SQLiteConstraintException");
                } catch (Throwable t2) {
                    LogUtil.error("DBHelper", "insertNewDirFiles ERROR");
                    t2.printStackTrace();
                } finally {
                    try {
                        this.mLocalDirDatabase.endTransaction();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                b = true;
            }
        }
        return b;
    }

    /**
     * Same writes as insertNewDirFiles, with a progress callback after each row. The callback runs
     * inside the open transaction, so paths reported as inserted are rolled back if a later row
     * throws.
     */
    public boolean insertNewDirFilesWithCallback(final ArrayList<FileInfo> list, final String s, final OnInsertSongListener onInsertSongListener) {
        boolean b = false;
        LogUtil.info("DBHelper", "insertNewDirFiles");
        if (list != null && list.size() != 0) {
            if (this.checkInitialized()) {
                int n = 0;
                try {
                    this.mLocalDirDatabase.beginTransaction();
                    final ContentValues obj = new ContentValues();
                    Iterator<FileInfo> iterator = list.iterator();
                    final int size = list.size();
                    while (iterator.hasNext()) {
                        ++n;
                        final FileInfo fileInfo = iterator.next();
                        obj.clear();
                        obj.put("_size", fileInfo.getFileSize());
                        obj.put("_data", fileInfo.getFilePath());
                        obj.put("bucket_id", s);
                        obj.put("modified_time", fileInfo.getLastModTime());
                        this.mLocalDirDatabase.replace("files", (String) null, obj);
                        final StringBuilder sb = new StringBuilder();
                        sb.append("insertNewDirFilesWithCallback:");
                        sb.append(n);
                        LogUtil.info("DBHelper", sb.toString());
                        if (onInsertSongListener != null) {
                            // Progress uses integer division: the 3rd of 8 files reports 3*100/8 =
                            // 37, and the last file always reports 100.
                            onInsertSongListener.onInsertSongSuccess(fileInfo.getFilePath(), n * 100 / size);
                        }
                    }
                    this.mLocalDirDatabase.setTransactionSuccessful();
                } catch (SQLiteConstraintException ex) {
                    LogUtil.error("DBHelper", "SQLiteConstraintException");
                } catch (Throwable t2) {
                    LogUtil.error("DBHelper", "insertNewDirFiles ERROR");
                    t2.printStackTrace();
                } finally {
                    try {
                        this.mLocalDirDatabase.endTransaction();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                b = true;
            }
        }
        return b;
    }

    /**
     * Unlike the list version, this uses insert(), which returns -1 instead of throwing on a
     * duplicate _data, so an already stored path keeps its old size, time and bucket. Map keys are
     * ignored and the path comes from each FileInfo. HashMap order is unspecified.
     */
    public boolean insertNewDirFiles(final HashMap<String, FileInfo> hashMap, final String s) {
        boolean b = false;
        if (hashMap != null && hashMap.size() != 0) {
            if (this.checkInitialized()) {
                try {
                    try {
                        this.mLocalDirDatabase.beginTransaction();
                        final ContentValues obj = new ContentValues();
                        for (final Map.Entry<String, FileInfo> entry : hashMap.entrySet()) {
                            final FileInfo fileInfo = entry.getValue();
                            obj.clear();
                            obj.put("_size", fileInfo.getFileSize());
                            obj.put("_data", fileInfo.getFilePath());
                            obj.put("bucket_id", s);
                            obj.put("modified_time", fileInfo.getLastModTime());
                            this.mLocalDirDatabase.insert("files", (String) null, obj);
                        }
                        this.mLocalDirDatabase.setTransactionSuccessful();
                    } finally {
                        try {
                            this.mLocalDirDatabase.endTransaction();
                        } catch (Throwable t) {
                        }
                    }
                } catch (Throwable t3) {
                }
                b = true;
            }
        }
        return b;
    }

    /**
     * For each directory, its file paths are gathered through ScannerUtils before that bucket's
     * file rows are deleted, and the gathered paths are returned. Bucket rows are left in place.
     * The list is returned even if a later delete threw and the deletes were rolled back.
     */
    public ArrayList<String> deleteDirFiles(final ArrayList<FileInfo> list) {
        final ArrayList<String> c = new ArrayList<String>();
        if (list != null && list.size() != 0) {
            if (this.checkInitialized()) {
                try {
                    this.mLocalDirDatabase.beginTransaction();
                    final Context context = MusicApplication.getAppContext();
                    for (final FileInfo fileInfo : list) {
                        c.addAll(this.getDeleteFiles(context, fileInfo));
                        // Deletes by the id that ScannerUtils.getBucketID derives from the
                        // directory path, the same kind of value stored in bucket_id when files
                        // are inserted.
                        this.mLocalDirDatabase.delete("files", "bucket_id=?", new String[]{ScannerUtils.getBucketID(fileInfo.getFilePath())});
                    }
                    this.mLocalDirDatabase.setTransactionSuccessful();
                } catch (Throwable t2) {
                } finally {
                    try {
                        this.mLocalDirDatabase.endTransaction();
                    } catch (Throwable t) {
                    }
                }
            }
        }
        return c;
    }

    /**
     * Reads the first column of every row the ScannerUtils cursor returns and closes the cursor; a
     * null cursor is logged and yields an empty list.
     */
    private ArrayList<String> getDeleteFiles(final Context context, final FileInfo fileInfo) {
        final Cursor queryFileCursor = ScannerUtils.queryFileCursor(context, ScannerUtils.getBucketID(fileInfo.getFilePath()));
        final ArrayList<String> list = new ArrayList<String>();
        if (queryFileCursor != null) {
            final int columnIndex = queryFileCursor.getColumnIndex(queryFileCursor.getColumnNames()[0]);
            final StringBuilder sb = new StringBuilder();
            sb.append(" cursor size ");
            sb.append(queryFileCursor.getCount());
            sb.append(" info ");
            sb.append(fileInfo);
            LogUtil.info("DBHelper", sb.toString());
            queryFileCursor.moveToFirst();
            while (!queryFileCursor.isAfterLast()) {
                list.add(queryFileCursor.getString(columnIndex));
                queryFileCursor.moveToNext();
            }
            queryFileCursor.close();
        } else {
            LogUtil.error("DBHelper", "cursor is null!!!");
        }
        return list;
    }

    /**
     * Deletes file rows by exact path. The return value follows the same rules as the other batch
     * methods: true for a non-empty list with an open handle, even if a delete failed and was
     * rolled back.
     */
    public boolean deleteFileItems(final ArrayList<String> list) {
        boolean b = false;
        if (list != null && list.size() != 0) {
            if (this.checkInitialized()) {
                try {
                    try {
                        this.mLocalDirDatabase.beginTransaction();
                        final Iterator<String> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            this.mLocalDirDatabase.delete("files", "_data=?", new String[]{iterator.next()});
                        }
                        this.mLocalDirDatabase.setTransactionSuccessful();
                    } finally {
                        try {
                            this.mLocalDirDatabase.endTransaction();
                        } catch (Throwable t) {
                        }
                    }
                } catch (Throwable t3) {
                }
                b = true;
            }
        }
        return b;
    }

    /**
     * Creates the directory tree only when it is missing, then deletes pathName + ".nomedia",
     * concatenated with no separator: for /x/localalbum it targets /x/localalbum.nomedia. The
     * makeDirs result is ignored and the method always returns true.
     */
    public static boolean createDir(final String pathName) {
        final SafeFile safeFile = new SafeFile(pathName);
        if (!safeFile.exists()) {
            safeFile.makeDirs();
            final SafeFile safeFile2 = new SafeFile(pathName + ".nomedia");
            try {
                safeFile2.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Empties both tables in one transaction, so either both are cleared or neither. The schema,
     * the file and the saved inode are unchanged, so isNeedToScanAll reports true afterwards.
     */
    public void clearAll() {
        if (this.mLocalDirDatabase != null) {
            try {
                this.mLocalDirDatabase.beginTransaction();
                this.mLocalDirDatabase.delete("buckets", (String) null, (String[]) null);
                this.mLocalDirDatabase.delete("files", (String) null, (String[]) null);
                this.mLocalDirDatabase.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    this.mLocalDirDatabase.endTransaction();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears only file rows; bucket rows stay, so getTotalDirCount and isNeedToScanAll are
     * unaffected.
     */
    public void clearFileTable() {
        if (this.mLocalDirDatabase != null) {
            try {
                this.mLocalDirDatabase.beginTransaction();
                this.mLocalDirDatabase.delete("files", (String) null, (String[]) null);
                this.mLocalDirDatabase.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    this.mLocalDirDatabase.endTransaction();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns -1 on any exception, including a null handle, and callers such as isNeedToScanAll
     * treat that as no directories.
     */
    public long getTotalDirCount() {
        long n = -1L;
        try {
            final SQLiteStatement statement = this.mLocalDirDatabase.compileStatement("select count(dir_path) from buckets");
            if (statement != null) {
                n = statement.simpleQueryForLong();
                final StringBuilder sb = new StringBuilder();
                sb.append("simpleQueryForLong: ");
                sb.append(n);
                Log.w("DBHelper", sb.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return n;
    }

    /**
     * Writes into the caller's map, replacing values for keys already present. The prefix test
     * counts a bucket only when it equals the parent path or continues with '/' after it, or when
     * the parent path itself ends in '/', so /a with 2 files does not add to /ab. Errors are
     * logged, and a null map or null handle is caught the same way, leaving the map as filled so
     * far.
     */
    public void getSumFileCountOfEveryPath(final HashMap<String, Integer> hashMap) {
        Cursor rawQuery = null;
        try {
            // For each bucket, this sums File_count over every bucket whose dir_path is that
            // bucket's path or lies under it, including the bucket itself. For example, /a with 2 files and
            // /a/b with 3 files give /a a sum of 5 and /a/b a sum of 3. Results are added to the
            // caller's map, keyed by dir_path.
            final String s = "SELECT buckets_as.dir_path, (SELECT sum(buckets.File_count) FROM buckets WHERE buckets.dir_path = buckets_as.dir_path OR (substr(buckets.dir_path, 1, length(buckets_as.dir_path)) = buckets_as.dir_path AND (substr(buckets_as.dir_path, -1) = '/' OR substr(buckets.dir_path, length(buckets_as.dir_path) + 1, 1) = '/'))) AS sum_count FROM buckets AS buckets_as";
            final StringBuilder sb = new StringBuilder();
            sb.append("[getSumFileCountOfEveryPath] ");
            sb.append(s);
            LogUtil.info("DBHelper", sb.toString());
            rawQuery = this.mLocalDirDatabase.rawQuery(s, (String[]) null);
            if (rawQuery != null) {
                rawQuery.moveToFirst();
                while (!rawQuery.isAfterLast()) {
                    hashMap.put(rawQuery.getString(rawQuery.getColumnIndex("dir_path")), rawQuery.getInt(rawQuery.getColumnIndex("sum_count")));
                    rawQuery.moveToNext();
                }
            }
        } catch (Exception ex) {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("[getSumFileCountOfEveryPath] ");
            sb2.append(ex.toString());
            LogUtil.error("DBHelper", sb2.toString());
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
    }

    /**
     * Collects every non-null dir_path in table order, or returns an empty list when
     * uninitialized. Any error is printed and the paths read so far are returned.
     */
    public ArrayList<String> getAllDirsPath() {
        final ArrayList<String> list = new ArrayList<String>();
        if (!this.checkInitialized()) {
            return list;
        }
        Cursor query = null;
        try {
            query = this.mLocalDirDatabase.query("buckets", new String[]{"dir_path"}, (String) null, (String[]) null, (String) null, (String) null, (String) null);
            query.moveToFirst();
            while (!query.isAfterLast()) {
                final String string = query.getString(query.getColumnIndexOrThrow("dir_path"));
                if (string != null) {
                    list.add(string);
                }
                query.moveToNext();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return list;
    }

    //插入歌曲回调接口
    public interface OnInsertSongListener {
        //插入一首歌成功 updatePrecent:进度
        void onInsertSongSuccess(String songPath, int updatePrecent);

        //插入一首歌失败 updatePrecent:进度
        void onInsertSongFail(String songPath, int updatePrecent);
    }

    /**
     * 音乐文件夹表格
     */
    public interface TABLE_DIRS {
        String BUCKET_TABLE = "buckets";
        /**
         * Alias for the outer copy of buckets in getSumFileCountOfEveryPath, which lets the
         * subquery compare each bucket with every other bucket.
         */
        String BUCKET_TABLE_AS = "buckets_as";
        String COLUMN_DIR_PATH = "dir_path";
        String COLUMN_DIR_MODIFIED_TIME = "modified_time";
        String COLUMN_FILE_COUNT = "File_count";
        /**
         * This order defines positions 0, 1 and 2, which loadDirsMapFromDb and
         * loadDirsMapFromDbByDirPaths read by index.
         */
        String[] BUCKET_COLUMNS = {COLUMN_DIR_PATH, COLUMN_DIR_MODIFIED_TIME, COLUMN_FILE_COUNT};

        /**
         * 按修改时间倒序排列
         */
        String DIR_ORDER_BY = COLUMN_DIR_MODIFIED_TIME + " DESC";

        int COLUMN_DIR_PATH_INDEX = 0;
        int COLUMN_DIR_MODIFIED_TIME_INDEX = 1;
        int COLUMN_FILE_COUNT_INDEX = 2;
        int COLUMN_THUMB_PATH_INDEX = 3;
        /**
         * Name of the computed column that getSumFileCountOfEveryPath reads back by column name.
         */
        String COLUMN_SUM_COUNT_AS = "sum_count";
    }

    /**
     * 音乐文件表格
     */
    public interface TABLE_FILES {

        String FILE_TABLE = "files";
        String COLUMN_DATA = "_data";
        String COLUMN_BUKCET_ID = "bucket_id";
        String COLUMN_SIZE = "_size";
        String COLUMN_MODIFIED_TIME = "modified_time";
        String FILE_ORDER_BY = COLUMN_MODIFIED_TIME + " DESC";
        /**
         * The projection holds only the path, so every file cursor returned here has one column,
         * which is why readers take column 0 or the first column name.
         */
        String[] PROJECTION_FILE = {COLUMN_DATA};

        int COLUMN_FILE_PATH_INDEX = 0;
        int COLUMN_BUKCET_ID_INDEX = 1;
        int COLUMN_MODIFIED_TIME_INDEX = 2;
        int COLUMN_SIZE_INDEX = 3;
    }
}
