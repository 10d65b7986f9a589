/*
 * Keeps a database of scanned directories and the files inside them in step with device storage,
 * and runs the jobs posted by its start methods on one background HandlerThread. Each start method
 * posts a task code and its paths to the worker handler, and performTask wraps each job in begin
 * and end notifications. These notifications are posted to the main thread when
 * callBackInMainThread is set. A full scan first walks each root into a flat directory list, then
 * scans each directory's files, filters them through FilterUtil and inserts them with DBHelper,
 * reporting progress per directory and per inserted song. An update pass reloads directory records
 * from the database, compares their modification times with storage, and applies added, removed
 * and changed files and subdirectories. The directory map, change lists and progress counters are
 * fields shared by these steps, and registered listeners are dropped after each scan ends.
 */
package com.tencent.qqmusic.business.local.filescanner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.encoding.LogUtil;
import com.tencent.storage.SafeFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Generic parameter T is used only by the generator field; everything scanned and stored here is
 * handled as FileInfo.
 */
public class LocalFileCacheManager<T> {
    /**
     * One of two scan states. beginScan and scanIng set the scanning value and finishScan sets it
     * back; while it holds the scanning value the start methods refuse new work and
     * isNeedToScanAll returns false.
     */
    private static final int SCAN_STATUS_IDLE = 0;

    private static final int SCAN_STATUS_ING = 1;

    public static final String TAG = "LocalFileCacheManager";

    public static final boolean DEBUG = true;

    /**
     * Task codes placed in Message.what; performTask maps each code to a job and to the value its
     * end notification passes as needFeedback.
     */
    private static final int TASK_SCAN_ALLDIR = 0;

    private static final int TASK_UPDATE_ALLDIR = 1;

    private static final int TASK_UPDATE_DIR = 2;

    private static final int TASK_SCAN_DIR = 3;

    private static final int TASK_SCAN_ALL_SUPPORTED_FILES = 4;

    private static final int TASK_SCAN_SPECIFIC_DIR = 5;

    private DBHelper mDBHelper;

    /**
     * Shared instance handed out by getInstance; the public constructor can still create separate
     * instances, each with its own worker thread and database helper.
     */
    private static LocalFileCacheManager mLocalFileCacheManager;

    private Context mContext;

    private FileScanner.EntityGenerator<T> generator;

    /**
     * Maps a directory path to its FileInfo record. Full scans add directories that pass
     * FilterUtil.isDirValid, and getAllChangedDirs replaces the whole map with what the database
     * holds, so updateFileDirs can treat any child path missing from it as new.
     */
    private HashMap<String, FileInfo> mAllDirMap = new HashMap<>();

    /**
     * Directories whose modification time moved since it was last recorded. Despite the name it is
     * a list; getAllChangedDirs or updateFileDir fill it and updateFileDirs drains it.
     */
    private ArrayList<FileInfo> mAllChangedMap = new ArrayList<>();

    /**
     * Directories found gone from storage during an update. Their rows are deleted first, then
     * directories that lost all their files are appended so that both sets have their file rows
     * removed, and the list is cleared at the end of updateFileDirs.
     */
    private ArrayList<FileInfo> mDeleteDirs = new ArrayList<>();

    /**
     * Paths of directories discovered by the latest update pass that applied changes, each mapped
     * to true; rebuilt inside updateFileDirs and exposed by getNewDirsAfterUpdate.
     */
    private Map<String, Boolean> mNewDirsAfterUpdate = new HashMap<>();

    /**
     * When true, begin, progress and end notifications are posted to the main looper instead of
     * running on the worker thread, so listener callbacks and mScanStatus changes happen there,
     * later than the worker's own steps.
     */
    private boolean callBackInMainThread = true;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Listeners for the current scan only. Access is synchronized on the list itself, and
     * finishScan clears it after the end notification, so callers must register again before each
     * scan.
     */
    private final ArrayList<ScannerListener> mScanListeners = new ArrayList<>();

    private int mScanStatus = SCAN_STATUS_IDLE;

    private ScannerListener commonListener;

    private HandlerThread mWorkThread;

    private Handler mWorkHandler;

    /**
     * File paths removed from the database by update passes. startUpdate replaces it with a new
     * empty list, and updateFileDirs appends both the files of removed directories and single
     * files that vanished.
     */
    private ArrayList<String> deletedFiles = new ArrayList<>();

    /**
     * Like mDeleteDirs but not cleared at the end of updateFileDirs; it is emptied only when
     * getAllChangedDirs starts a full update, so it keeps the removed directories until that
     * point.
     */
    private ArrayList<FileInfo> deletedDirs = new ArrayList<>();

    /**
     * Files collected in memory by scanAllSupportedFiles, with no database write; cleared when
     * that scan starts.
     */
    private ArrayList<FileInfo> mSupportedFiles = new ArrayList<>();

    /**
     * Bucket IDs of directories whose files were sent for insertion during the current full scan;
     * cleared before preHandleNewDirs runs.
     */
    private ArrayList<String> mAddedBucketIDRecord = new ArrayList<>();

    String mScanPath;

    /**
     * Count of songs reported inserted by the insert callback; reset at the start of each full or
     * specific-folder scan, but not by update passes.
     */
    int mTotalSongs = 0;

    /**
     * mTotalDirs and mDirCount form the per-run ratio behind mScanProgress; both are set before
     * each preHandleNewDirs run.
     */
    private int mTotalDirs = 0;

    private int mDirCount = 0;

    /**
     * scanedDirCount, toScanDirTotalCount and file_total_count accumulate across runs until
     * reset() is called, and feed getScanedDirPercent.
     */
    private int scanedDirCount = 0;

    private int toScanDirTotalCount = 0;

    private int file_total_count = 0;

    /**
     * Last computed percentage of directories processed in the current run, sent with mScanPath to
     * listeners by notifyScanIng.
     */
    private int mScanProgress;

    /**
     * Callbacks for one scan; with callBackInMainThread set they arrive on the main thread. Full,
     * specific-folder and supported-file scans end with needFeedback true, while for update jobs
     * onScanEnd receives whether any change was applied.
     */
    public interface ScannerListener {
        void onScanBegin(boolean needFeedback);

        void onScanning(String scanPath, int percentage);

        void onScanEnd(boolean needFeedback);
    }

    public void setCallBackInMainThread(boolean callBackInMainThread) {
        this.callBackInMainThread = callBackInMainThread;
    }

    public void setCommonListener(ScannerListener listener) {
        this.commonListener = listener;
    }

    /**
     * Creates the shared instance on first use under a class lock and returns the same instance
     * afterwards; the context passed to later calls is ignored.
     */
    public static LocalFileCacheManager getInstance(Context context) {
        if (mLocalFileCacheManager != null) {
            return mLocalFileCacheManager;
        }
        synchronized (LocalFileCacheManager.class) {
            if (mLocalFileCacheManager != null) {
                return mLocalFileCacheManager;
            }
            mLocalFileCacheManager = new LocalFileCacheManager(context);
        }
        return mLocalFileCacheManager;
    }

    /**
     * Opens the database helper and starts a dedicated worker looper. Because one handler thread
     * serves every posted task, jobs run one after another in the order they were posted.
     */
    public LocalFileCacheManager(Context context) {
        mContext = context;
        mDBHelper = new DBHelper(mContext);
        mWorkThread = new HandlerThread("ScanWorker");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                performTask(msg.what, msg.obj);
            }
        };
    }

    public boolean isNeedToForceScan() {
        return mDBHelper.isNeedToForceScan();
    }

    /**
     * Answers false while a job is marked as running, so a caller won't request a second full scan
     * mid-scan; otherwise the database decides.
     */
    public boolean isNeedToScanAll() {
        if (mScanStatus == SCAN_STATUS_ING) {
            return false;
        }
        return mDBHelper.isNeedToScanAll();
    }

    public Cursor queryFileCursor(String selection) {
        return mDBHelper.queryFileCursor(selection);
    }

    public Cursor queryAllFiles() {
        return mDBHelper.queryAllFileCursor();
    }

    public List<String> queryFileByDirPath(List<String> selection) {
        return mDBHelper.queryAllFileCursorByDirPath(selection);
    }

    public Cursor queryAllDirs() {
        return mDBHelper.queryAllDirCursor();
    }

    /**
     * Posts a full scan of the given roots to the worker. mScanStatus flips only when beginScan
     * runs, so a second request posted before that point is queued behind the first job and runs
     * after it.
     */
    public void startAllScan(ArrayList<String> paths) {
        if (DEBUG) {
            LogUtil.info(TAG, "startAllScan");
        }
        if (mScanStatus == SCAN_STATUS_ING) {
            LogUtil.warn(TAG, "startScan isScanning");
            return;
        }
        Message msg = mWorkHandler.obtainMessage();
        msg.what = TASK_SCAN_ALLDIR;
        msg.obj = paths;
        mWorkHandler.sendMessage(msg);
    }

    /**
     * Posts a scan that gathers supported files into memory rather than the database; the result
     * is read later through getAllSupportedFiles.
     */
    public void startScanAllSupportedFiles(ArrayList<String> paths) {
        if (mScanStatus == SCAN_STATUS_ING) {
            LogUtil.warn(TAG, "startScan isScanning");
            return;
        }
        Message msg = mWorkHandler.obtainMessage();
        msg.what = TASK_SCAN_ALL_SUPPORTED_FILES;
        msg.obj = paths;
        mWorkHandler.sendMessage(msg);
    }

    /**
     * Posts a database scan of a set of folders; unlike startAllScan, this job does not check for
     * cancellation between roots.
     */
    public void startScanSpecificFolders(HashSet<String> paths) {
        if (mScanStatus == SCAN_STATUS_ING) {
            LogUtil.warn(TAG, "startScan isScanning");
            return;
        }
        Message msg = mWorkHandler.obtainMessage();
        msg.what = TASK_SCAN_SPECIFIC_DIR;
        msg.obj = paths;
        mWorkHandler.sendMessage(msg);
    }

    /**
     * The deleted-file list is replaced before the busy check, so even a refused call empties what
     * the previous update recorded.
     */
    public void startUpdate(ArrayList<String> paths) {
        deletedFiles = new ArrayList<>();
        if (mScanStatus == SCAN_STATUS_ING) {
            LogUtil.warn(TAG, "startScan isScanning");
            return;
        }
        Message msg = mWorkHandler.obtainMessage();
        msg.what = TASK_UPDATE_ALLDIR;
        msg.obj = paths;
        mWorkHandler.sendMessage(msg);
    }

    /**
     * Reports whether the database file exists on disk, without opening it.
     */
    public boolean isDBExist() {
        final SafeFile f = new SafeFile(mDBHelper.mDatabasePath);
        return f.exists();
    }

    /**
     * Runs on the main thread when callBackInMainThread is set and on the worker otherwise; marks
     * the scan running before notifying.
     */
    final void beginScan(final boolean needFeedback) {
        mScanStatus = SCAN_STATUS_ING;
        this.notifyFileScanBegin(needFeedback);
    }

    final void scanIng(final boolean needFeedback) {
        mScanStatus = SCAN_STATUS_ING;
        this.notifyScanIng(needFeedback);
    }

    /**
     * Marks the scan idle, sends the end notification, then empties the listener list so each
     * registration lasts for one scan.
     */
    final void finishScan(final boolean needFeedback) {
        Log.e(TAG, "finishScan!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        mScanStatus = SCAN_STATUS_IDLE;
        this.notifyScanEnd(needFeedback);
        synchronized (mScanListeners) {
            mScanListeners.clear();
        }
    }

    /**
     * Sends the begin step to the main looper or runs it directly on the worker, depending on
     * callBackInMainThread.
     */
    private void taskBegin(final boolean needFeedback) {
        if (callBackInMainThread) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    beginScan(needFeedback);
                }
            });
        } else {
            beginScan(needFeedback);
        }
    }

    /**
     * Called for every directory and every inserted song, so with main-thread callbacks each call
     * posts one runnable; listeners read mScanPath and mScanProgress when it runs, and by then
     * these may reflect later steps.
     */
    final void taskIng(final boolean needFeedback) {
        if (callBackInMainThread) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    scanIng(needFeedback);
                }
            });
        } else {
            scanIng(needFeedback);
        }
    }

    private void taskEnd(final boolean needFeedback) {
        if (callBackInMainThread) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishScan(needFeedback);
                }
            });
        } else {
            finishScan(needFeedback);
        }
    }

    /**
     * Runs on the worker thread and brackets each job with taskBegin and taskEnd. Scan jobs end
     * with feedback true, while update jobs end with the boolean the update returned, true only
     * when changes or deletions were processed.
     */
    final void performTask(int task, Object obj) {
        boolean needFeedback;
        switch (task) {
            case TASK_SCAN_ALLDIR:
                needFeedback = true;
                taskBegin(needFeedback);
                scanDirAndSaveToDb((ArrayList<String>) obj);
                taskEnd(needFeedback);
                break;
            // TASK_SCAN_DIR and TASK_UPDATE_DIR both take a single path and both go through
            // updateFileDir.
            case TASK_SCAN_DIR:
                needFeedback = false;
                taskBegin(needFeedback);
                boolean result = updateFileDir((String) obj);
                taskEnd(result);
                break;
            case TASK_UPDATE_DIR:
                needFeedback = false;
                taskBegin(needFeedback);
                boolean result_2 = updateFileDir((String) obj);
                taskEnd(result_2);
                break;
            // Full update: reload directory records from the database and apply every
            // modification-time change found on storage.
            case TASK_UPDATE_ALLDIR:
                needFeedback = false;
                taskBegin(needFeedback);
                boolean result_3 = updateFiles();
                taskEnd(result_3);
                break;
            case TASK_SCAN_SPECIFIC_DIR:
                needFeedback = true;
                taskBegin(needFeedback);
                scanSpecificDirAndSaveToDb((HashSet<String>) obj);
                taskEnd(needFeedback);
                break;
            case TASK_SCAN_ALL_SUPPORTED_FILES:
                needFeedback = true;
                taskBegin(needFeedback);
                scanAllSupportedFiles((ArrayList<String>) obj);
                taskEnd(needFeedback);
                break;
        }
    }

    /**
     * Walks each root with FileScannerJni and scans the files of every directory of type 1,
     * counting them so its logged totals can be compared with those from testJAVA; results land in
     * mAllDirMap, but nothing is written to the database.
     */
    private void testJNI(ArrayList<String> paths) {
        reset();
        for (String path : paths) {
            Log.d(TAG, "dir:--- " + path);
            ArrayList<FileInfo> files = null;
            try {
                files = FileScannerJni.scanDirs(path, true);
            } catch (Exception e) {
                LogUtil.error(TAG, "scanDirAndSaveToDb error " + e.getMessage());
                e.printStackTrace();
            }
            if (files != null) {
                LogUtil.info(TAG, "Scan dir----->" + path + " size:" + files.size());
                try {
                    Iterator<FileInfo> it = files.iterator();
                    toScanDirTotalCount = files.size();
                    while (it.hasNext()) {
                        FileInfo dir = it.next();
                        if (dir.getType() == 1) {
                            final String dirPath = dir.getFilePath();
                            ArrayList<FileInfo> all_files = FileScannerJni.scanFiles(dirPath);
                            if (all_files != null) {
                                dir.setFileCount(all_files.size());
                                file_total_count += all_files.size();
                            } else {
                                LogUtil.error(TAG, "files is null!!!");
                            }
                        }
                        mAllDirMap.put(dir.getFilePath(), dir);
                        scanedDirCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "JNI preHandleNewDirs scanedDirCount: " + scanedDirCount + " file_total_count: " + file_total_count);
            }

        }
    }

    /**
     * Same walk as testJNI, using FileScannerJava; reset() at the start makes the logged counts
     * describe only this run.
     */
    private void testJAVA(ArrayList<String> paths) {
        reset();
        for (String path : paths) {
            Log.d(TAG, "dir:--- " + path);
            ArrayList<FileInfo> files = null;
            try {
                files = FileScannerJava.scanDirs(path, true);
            } catch (Exception e) {
                LogUtil.error(TAG, "scanDirAndSaveToDb error " + e.getMessage());
                e.printStackTrace();
            }
            if (files != null) {
                LogUtil.info(TAG, "Scan dir----->" + path + " size:" + files.size());
                try {
                    Iterator<FileInfo> it = files.iterator();
                    toScanDirTotalCount = files.size();
                    while (it.hasNext()) {
                        FileInfo dir = it.next();
                        if (dir.getType() == 1) {
                            final String dirPath = dir.getFilePath();
                            ArrayList<FileInfo> all_files = FileScannerJava.scanFiles(dirPath);
                            if (all_files != null) {
                                dir.setFileCount(all_files.size());
                                file_total_count += all_files.size();
                            } else {
                                LogUtil.error(TAG, "files is null!!!");
                            }
                        }
                        mAllDirMap.put(dir.getFilePath(), dir);
                        scanedDirCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "JAVA preHandleNewDirs scanedDirCount: " + scanedDirCount + " file_total_count: " + file_total_count);
            }

        }
    }
    /**
     * Runs both walks on the calling thread, not the worker, one after the other over the same
     * roots.
     */
    public void performanceTest(ArrayList<String> paths) {
        if (DEBUG) {
            LogUtil.info(TAG, "performanceTest ");
        }
        testJNI(paths);
        Log.d(TAG, "use java-------------------------------------");
        testJAVA(paths);
    }

    /**
     * 扫描所有目录，并保存到DB
     * 这一步主要是筛选出所有需要扫描的文件夹,
     * 扫描其中的音乐文件，批量写入数据库中
     *
     * @param paths 要扫描的根目录
     */
    private void scanDirAndSaveToDb(ArrayList<String> paths) {

        if (DEBUG) {
            LogUtil.info(TAG, "scanDirAndSaveToDb dirs " + paths);
        }

        mTotalSongs = 0;
        // 扫描到的dir 计数器
        mTotalDirs = 0;
        mDirCount = 0;
        // All directories from every root are gathered before any file is scanned, so mTotalDirs
        // is known up front and progress in preHandleNewDirs is measured against the full total.
        ArrayList<FileInfo> files = new ArrayList<>();
        for (String path : paths) {
            if (DEBUG) {
                LogUtil.info(TAG, "dir:--- " + path);
            }
            ArrayList<FileInfo> scannedDir = null;
            try {
                scannedDir = ScannerWrapper.scanDirs(path, true);
            } catch (Exception e) {
                LogUtil.error(TAG, "scanDirAndSaveToDb error " + e.getMessage());
                e.printStackTrace();
            }
            if (scannedDir == null) {
                if (DEBUG) {
                    LogUtil.info(TAG, "Scan dir----->is null");
                }
                continue;
            }
            if (DEBUG) {
                LogUtil.info(TAG, "Scan dir----->" + path + " size:" + scannedDir.size());
            }

            files.addAll(scannedDir);

            // 是否退出
            if (FilterUtil.isScanCanceled()) {
                if (DEBUG) {
                    LogUtil.info(TAG, "scanDirAndSaveToDb canceled");
                }
                // Directories already gathered are still processed below; preHandleNewDirs checks
                // for cancellation again before each directory.
                break;
            }
        }

        // Example: roots yielding 40 and 60 directories give mTotalDirs 100, so each processed
        // directory adds one point of progress.
        mTotalDirs = files.size();
        if (DEBUG) {
            LogUtil.info(TAG, "preHandleNewDirs insert Dir" + files.size());
        }
        mAddedBucketIDRecord.clear();
        // preHandleNewDirs inserts each directory's files as it goes and returns the processed
        // directories, which are then stored in one batch.
        mDBHelper.insertNewDirs(preHandleNewDirs(files));

        if (!FilterUtil.isScanCanceled() && mAddedBucketIDRecord != null) {

        }
    }

    private void scanSpecificDirAndSaveToDb(HashSet<String> paths) {
        if (DEBUG) {
            LogUtil.info(TAG, "scanDirAndSaveToDb dirs " + paths);
        }

        mTotalSongs = 0;
        // 扫描到的dir 计数器
        mTotalDirs = 0;
        mDirCount = 0;
        ArrayList<FileInfo> files = new ArrayList<FileInfo>();
        // Iteration order of a HashSet is unspecified, so the order in which folders are scanned
        // and reported can differ between runs.
        for (String path : paths) {
            Log.d(TAG, "dir:--- " + path);
            ArrayList<FileInfo> scannedDir = null;
            try {
                scannedDir = ScannerWrapper.scanDirs(path, true);
            } catch (Exception e) {
                LogUtil.error(TAG, "scanDirAndSaveToDb error " + e.getMessage());
                e.printStackTrace();
            }
            if (scannedDir != null) {
                LogUtil.info(TAG, "Scan dir----->" + path + " size:" + scannedDir.size());
                files.addAll(scannedDir);
            }

        }

        // As in scanDirAndSaveToDb, directories from every folder are counted before processing
        // begins, to give the progress denominator.
        mTotalDirs = files.size();
        mDBHelper.insertNewDirs(preHandleNewDirs(files));
    }

    /**
     * Each root is processed as soon as it has been walked; the files end up in mSupportedFiles
     * and nothing is inserted into the database.
     */
    private void scanAllSupportedFiles(ArrayList<String> paths) {
        mSupportedFiles.clear();
        ArrayList<FileInfo> dirs = null;
        for (String path : paths) {
            Log.d(TAG, "dir:--- " + path);
            dirs = null;
            try {
                dirs = ScannerWrapper.scanDirs(path, true);
            } catch (Exception e) {
                LogUtil.error(TAG, "scanDirAndSaveToDb error " + e.getMessage());
                e.printStackTrace();
            }
            if (dirs != null) {
                LogUtil.info(TAG, "Scan dir----->" + path + " size:" + dirs.size());
                preHandleSupportedFiles(dirs);
            }
        }
    }

    /**
     * Returns the input unchanged when no file filter is set or the list is null; otherwise
     * returns a new list holding, in their original order, only the files that
     * FilterUtil.isFileValid accepts.
     */
    private ArrayList<FileInfo> filterFiles(ArrayList<FileInfo> all_files) {
        if (FilterUtil.getFileFilter() != null && all_files != null) {
            ArrayList<FileInfo> tmp = new ArrayList<FileInfo>();
            for (FileInfo file : all_files) {
                if (FilterUtil.isFileValid(file.getFilePath())) {
                    tmp.add(file);
                }
            }
            all_files = tmp;
        }
        return all_files;
    }

    /**
     * Same rule as filterFiles, applied to directories and keeping those that
     * FilterUtil.isDirValid accepts.
     */
    private ArrayList<FileInfo> filterDirs(ArrayList<FileInfo> dirs) {
        if (FilterUtil.getFileFilter() != null && dirs != null) {
            ArrayList<FileInfo> tmp = new ArrayList<FileInfo>();
            for (FileInfo dir : dirs) {
                if (FilterUtil.isDirValid(dir.getFilePath())) {
                    tmp.add(dir);
                }
            }
            dirs = tmp;
        }
        return dirs;
    }

    /**
     * Complement of filterDirs: with a filter set it keeps only the rejected directories, and
     * without one it returns the input unchanged, so the result then holds every directory.
     */
    private ArrayList<FileInfo> getUnmatchedDirs(ArrayList<FileInfo> dirs) {
        if (FilterUtil.getFileFilter() != null && dirs != null) {
            ArrayList<FileInfo> tmp = new ArrayList<FileInfo>();
            for (FileInfo dir : dirs) {
                if (!FilterUtil.isDirValid(dir.getFilePath())) {
                    tmp.add(dir);
                }
            }
            dirs = tmp;
        }
        return dirs;
    }

    /**
     *
     * @param dirs 扫描出所有的文件夹
     */
    private ArrayList<FileInfo> preHandleNewDirs(ArrayList<FileInfo> dirs) {

        LogUtil.info(TAG, "preHandleNewDirs");
        // Returns null for null input, and insertNewDirs receives that value directly.
        if (dirs == null) {
            LogUtil.info(TAG, "preHandleNewDirs dirs is null skip....");
            return null;
        }

        ArrayList<FileInfo> scanedDirs = new ArrayList<>();

        try {
            Iterator<FileInfo> iterator = dirs.iterator();
            final int scanCount = dirs.size();
            // Adds to the cumulative total instead of replacing it, so getScanedDirPercent spans
            // several runs until reset() is called.
            toScanDirTotalCount += scanCount;
            while (iterator.hasNext()) {
                // 当有取消扫描时，需要退出
                if (FilterUtil.isScanCanceled()) {

                    // Stopping here leaves the remaining directories out of the returned list, so
                    // only processed directories are stored.
                    break;
                }
                scanedDirCount++;
                // 遍历所有的Dir 目录
                mDirCount++;
                FileInfo dir = iterator.next();
                // 按照Dir 数量计算进度
                {
                    mScanPath = dir.getFilePath();
                    // Float division avoids integer truncation: with mDirCount 3 and mTotalDirs
                    // 12, 3/12 = 0.25 gives 25, whereas integer division would give 0 until the
                    // last directory.
                    mScanProgress = (int) (((float) mDirCount / mTotalDirs) * 100);
                    if (DEBUG) {
                        LogUtil.info(TAG, "mDirCount :" + mDirCount);
                        LogUtil.info(TAG, "mTotalDirs:" + mTotalDirs);
                        LogUtil.info(TAG, "mScanProgress percentage:" + mScanProgress);
                    }
                }

                // Type 1 marks a directory that held files when it was walked; other types skip
                // file scanning but are still recorded below.
                if (dir.getType() == 1) {
                    final String dirPath = dir.getFilePath();


                    ArrayList<FileInfo> all_files = ScannerWrapper.scanFiles(dir.getFilePath());
                    // The stored count is taken before filtering: a directory with 10 files, of
                    // which the filter rejects 3, records 10 here while only 7 are inserted.
                    dir.setFileCount(all_files != null ? all_files.size() : 0);
                    // 插入文件到数据库中
                    ArrayList<FileInfo> filtered_files_by_filter = filterFiles(all_files);

                    // Nothing is inserted when filtering leaves no files, but the directory itself
                    // is still returned for storage.
                    if (filtered_files_by_filter != null && !filtered_files_by_filter.isEmpty()) {
                        // Files are inserted only for directories that pass FilterUtil.isDirValid;
                        // a rejected directory keeps its record but contributes no songs.
                        if (FilterUtil.isDirValid(dirPath)) {
                            file_total_count += filtered_files_by_filter.size();
                            mAddedBucketIDRecord.add(ScannerUtils.getBucketID(dirPath));
                            // The callback fires once per song. mScanPath follows the last song
                            // attempted, whether it succeeded or failed, while mTotalSongs counts
                            // successes only.
                            mDBHelper.insertNewDirFilesWithCallback(filtered_files_by_filter, ScannerUtils.getBucketID(dirPath), new DBHelper.OnInsertSongListener() {
                                @Override
                                public void onInsertSongSuccess(String path, int size) {
                                    mScanPath = path;
                                    mTotalSongs++;

                                    // Sends a progress notification for each inserted song, in
                                    // addition to the one per directory below.
                                    taskIng(true);
                                }

                                @Override
                                public void onInsertSongFail(String path, int err) {
                                    mScanPath = path;
                                }
                            });
                        }

                        if (Config.DEBUG) {
                            Log.d(TAG, "dir: " + dir + "  scan files size : " + filtered_files_by_filter.size());
                        }
                    } else {
                        if (Config.DEBUG) {
                            LogUtil.error(TAG, "files is null or empty !!! dir:  " + dirPath);
                        }
                    }
                } else {
                    if (Config.DEBUG) {
                        LogUtil.info(TAG, "dir has no files: " + dir.getFilePath());
                    }
                    // 没有Items 项， 不用 扫也不用 insert 进去了
                }

                // Only accepted directories enter mAllDirMap, while scanedDirs below receives
                // every processed directory; a later update pass reloads the map from the
                // database.
                final boolean fileMatched = FilterUtil.isDirValid(dir.getFilePath());

                if (fileMatched) {
                    mAllDirMap.put(dir.getFilePath(), dir);
                }

                scanedDirs.add(dir);

                // One progress notification per directory, sent after its files were handled.
                taskIng(true);

            }
        } catch (Exception e) {
            // An exception ends the loop early, but the directories processed so far are still
            // returned.
            e.printStackTrace();
        }

        if (DEBUG) {
            LogUtil.info(TAG, "preHandleNewDirs scanedDirCount: " + scanedDirCount + " file_total_count: " + file_total_count);
            LogUtil.info(TAG, "preHandleNewDirs dirs" + dirs.size());
            LogUtil.info(TAG, "preHandleNewDirs scanedDirs" + scanedDirs.size());
        }

        return scanedDirs;

    }

    /**
     * Works like preHandleNewDirs, except that rejected directories are dropped before the loop,
     * accepted files are appended to mSupportedFiles rather than the database, and there is no
     * cancellation check or listener progress.
     */
    private void preHandleSupportedFiles(ArrayList<FileInfo> dirs) {

        LogUtil.info(TAG, "preHandleNewDirs");
        if (dirs == null) {
            Log.d(TAG, "preHandleNewDirs dirs is null skip....");
            return;
        }
        try {
            ArrayList<FileInfo> filtered_dir = filterDirs(dirs);
            Iterator<FileInfo> iterator = filtered_dir.iterator();
            final int scanCount = filtered_dir.size();
            // Counted after filtering, so rejected directories do not weigh on
            // getScanedDirPercent.
            toScanDirTotalCount += scanCount;
            while (iterator.hasNext()) {
                // 如果开启文件过滤，会存在过滤的情况
                scanedDirCount++;
                FileInfo dir = iterator.next();
                // 获取该目录的文件

                if (dir.getType() == 1) {
                    ArrayList<FileInfo> all_files = ScannerWrapper.scanFiles(dir.getFilePath());
                    // As in preHandleNewDirs, the file count is recorded before filtering.
                    dir.setFileCount(all_files != null ? all_files.size() : 0);
                    ArrayList<FileInfo> filtered_files_by_filter = filterFiles(all_files);

                    if (filtered_files_by_filter != null && !filtered_files_by_filter.isEmpty()) {
                        file_total_count += filtered_files_by_filter.size();
                        mSupportedFiles.addAll(filtered_files_by_filter);

                        if (Config.DEBUG) {
                            Log.d(TAG, "dir: " + dir + "  scan files size : " + filtered_files_by_filter.size());
                        }
                    } else {
                        if (Config.DEBUG) {
                            LogUtil.error(TAG, "files is null or empty !!! dir:  " + dir.getFilePath());
                        }
                    }
                } else {
                    if (Config.DEBUG) {
                        LogUtil.info(TAG, "dir has no files: " + dir.getFilePath());
                    }
                    // 没有Items 项， 不用 扫也不用 insert 进去了
                }
                // Every directory reaching this point passed filterDirs, so each one is added to
                // mAllDirMap.
                mAllDirMap.put(dir.getFilePath(), dir);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "preHandleNewDirs scanedDirCount: " + scanedDirCount + " file_total_count: " + file_total_count);

    }

    /**
     * Returns the live list, which the next scanAllSupportedFiles clears and refills.
     */
    public ArrayList<FileInfo> getAllSupportedFiles() {
        return mSupportedFiles;
    }

    public int getTotalInsertedSongs() {
        return mTotalSongs;
    }

    /**
     * Rebuilds the change lists for a full update. Each directory stored in the database is
     * checked against storage and either stays unchanged, is marked changed with its new time, or
     * is marked deleted and removed from the map.
     */
    private void getAllChangedDirs() {

        LogUtil.info(TAG, "getAllChangedDirs");

        // Replacing the map means that later new-directory checks compare against stored records,
        // not against what this session scanned.
        mAllDirMap = mDBHelper.loadDirsMapFromDb();

        mAllChangedMap.clear();
        mDeleteDirs.clear();
        deletedDirs.clear();

        Iterator<Map.Entry<String, FileInfo>> it = mAllDirMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FileInfo> entry = it.next();
            FileInfo fileInfo = entry.getValue();
            long lastModTime = ScannerWrapper.getFileLastModifiedTime(fileInfo.getFilePath());
            // A time of -1 is treated as the directory being gone. It is queued for deletion and
            // removed through the iterator, because removing from the HashMap directly during this
            // loop would throw ConcurrentModificationException.
            if (lastModTime == -1) {
                mDeleteDirs.add(fileInfo);
                deletedDirs.add(fileInfo);
                it.remove();
            } else if (lastModTime != fileInfo.getLastModTime()) {
                fileInfo.setModTime(lastModTime);
                LogUtil.error(TAG, "dir change!!! " + fileInfo);
                mAllChangedMap.add(fileInfo);
            }
        }
    }

    /**
     * Queues one directory for updateFileDirs. A path unknown to mAllDirMap is queued as a bare
     * record holding only its path; for a known path, the method returns false without queueing
     * when storage reports -1 or an unchanged modification time.
     */
    private boolean updateFileDir(String path) {
        LogUtil.info(TAG, "updateFileDir");
        boolean isUpdateDirs = false;
        try {
            FileInfo dir = mAllDirMap.get(path);
            if (dir == null) {
                dir = new FileInfo();
                dir.setFilePath(path);
            } else {
                long lastModTime = ScannerWrapper.getFileLastModifiedTime(path);
                if (lastModTime == -1) {
                    return false;
                }
                if (lastModTime == dir.getLastModTime()) {
                    return false;
                }
                dir.setModTime(lastModTime);
            }
            // Clearing both lists makes the update act on this directory alone, dropping anything
            // left over from an earlier pass.
            mAllChangedMap.clear();
            mDeleteDirs.clear();
            mAllChangedMap.add(dir);
            isUpdateDirs = updateFileDirs();
        } catch (Exception e) {
            LogUtil.error(TAG, "updateFileDir ERROR");
            e.printStackTrace();
        }
        return isUpdateDirs;
    }

    /**
     * An error in either step is caught and yields false, which becomes the needFeedback value of
     * the end notification.
     */
    private boolean updateFiles() {
        Log.d(TAG, "updateFiles");
        boolean isUpdateDirs = false;
        try {
            getAllChangedDirs();
            isUpdateDirs = updateFileDirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdateDirs;
    }

    /**
     * Applies the queued changes and returns true whenever either list was non-empty, even if no
     * row ended up different; when both lists are empty it returns false and touches nothing.
     */
    private boolean updateFileDirs() {
        LogUtil.info(TAG, "updateFileDirs");
        boolean bResult = false;
        if (mAllChangedMap.isEmpty() && mDeleteDirs.isEmpty()) {
            LogUtil.info(TAG, "updateFileDirs mAllChangedMap is empty!");
        } else {
            ArrayList<FileInfo> newDirs = new ArrayList<FileInfo>();
            ArrayList<FileInfo> subFiles = null;
            ArrayList<FileInfo> subDirs = null;
            ArrayList<String> delInfos = new ArrayList<String>();
            ArrayList<FileInfo> changedInfos = new ArrayList<FileInfo>();
            // 通过文件夹的修改时间判断该文件夹中的文件是否变化， 新增文件、删除文件、改名字 都会导致lastmodifytime的改变。

            for (FileInfo changedinfo : mAllChangedMap) {
                final String parentPath = changedinfo.getFilePath();
                // Only direct children are listed here; each child not yet known is then walked
                // recursively, so its whole subtree lands in newDirs.
                subDirs = ScannerWrapper.scanDirs(parentPath, false);

                // 遍历该文件夹的子目录，
                // 在 mAllDirMap 中不存在的就是新目录，收集后插入数据库
                if (subDirs != null && subDirs.size() > 0) {
                    for (FileInfo dir : subDirs) {
                        String childPath = dir.getFilePath();
                        // Children already in mAllDirMap are skipped, because their own
                        // modification time decides whether they have changed.
                        if (!mAllDirMap.containsKey(childPath)) {
                            subFiles = ScannerWrapper.scanDirs(childPath, true);
                            if (subFiles != null && subFiles.size() > 0) {
                                newDirs.addAll(subFiles);
                            }
                        }
                    }
                }

                int type = changedinfo.getType();
                // 取得该目录下所有的文件
                ArrayList<FileInfo> all_files = ScannerWrapper.scanFiles(parentPath);
                // A flag, not a count: 1 when the directory holds any file and 0 otherwise; the
                // real count is stored separately below.
                int fileCount = (null != all_files && all_files.size() != 0) ? 1 : 0;


                // The old type was read before this overwrite so that dirTypeChanged can compare
                // the two. Example: a stored type 1 directory that now holds no files gets flag 0,
                // so dirTypeChanged is true and its file rows are removed below.
                changedinfo.setType(fileCount);

                if (fileCount == 1) {
                    changedinfo.setFileCount(all_files.size());
                } else {
                    changedinfo.setFileCount(0);
                }

                ArrayList<FileInfo> filtered_files_by_filter = filterFiles(all_files);

                final boolean dirTypeChanged = (fileCount != type);

                // 添加文件到数据库中 -- 如果文件夹类型从 0 变为 1
                if (dirTypeChanged && fileCount == 1) {
                    LogUtil.error(TAG, "-----new dir------------------------------------------");

                    // In the change from no files to some, every filtered file of an accepted
                    // directory is inserted at once, with no comparison against existing rows.
                    if (FilterUtil.isDirValid(parentPath)) {
                        mDBHelper.insertNewDirFiles(filtered_files_by_filter, ScannerUtils.getBucketID(parentPath));
                    }
                }

                // 文件夹类型发生变化，当前非文件夹时，移除所有文件信息
                if (dirTypeChanged && fileCount == 0) {
                    // Collected here and removed later, together with the files of deleted
                    // directories; the directory row itself remains and is updated.
                    changedInfos.add(changedinfo);
                }

                // 文件夹没有变化，但是其中的文件变了
                if (!dirTypeChanged && fileCount == 1 && FilterUtil.isDirValid(parentPath)) {
                    // Compares storage with the database. Filtered files on storage go into a map
                    // keyed by path; each stored row whose path still exists is struck from the
                    // map, and rows whose file is gone are queued in delInfos. Example: storage a,
                    // b, c and rows a, d, with d gone, give delInfos d and insert b and c.
                    HashMap<String, FileInfo> map = new HashMap<>();
                    FileInfo tmfile;
                    for (Iterator<FileInfo> itfile = filtered_files_by_filter.iterator(); itfile.hasNext(); ) {
                        tmfile = itfile.next();
                        map.put(tmfile.getFilePath(), tmfile);
                    }
                    // The directory's bucket ID is the selection passed to the file query.
                    Cursor cursor = queryFileCursor(ScannerUtils.getBucketID(parentPath));
                    String data;
                    if (cursor != null) {
                        try {
                            long updateTime = -1;
                            while (cursor.moveToNext()) {
                                data = cursor.getString(0); // PathColumn
                                updateTime = ScannerWrapper.getFileLastModifiedTime(data);
                                // A stored file that storage reports as -1 is queued for removal
                                // instead of being matched.
                                if (updateTime == -1) {
                                    delInfos.add(data);
                                } else if (map.containsKey(data)) {
                                    map.remove(data);
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    // At this point the map holds only paths absent from the database.
                    mDBHelper.insertNewDirFiles(map, ScannerUtils.getBucketID(changedinfo.getFilePath()));
                }
            }
            // 延迟删除
            // 需要删除已经被删除文件夹对应的db 文件
            mDBHelper.deleteDBDirs(mDeleteDirs);
            // deleteDBDirs ran before these are appended, so directories that merely lost their
            // files keep their directory rows, while every listed directory has its file rows
            // deleted.
            mDeleteDirs.addAll(changedInfos);
            deletedDirs.addAll(changedInfos);

            if (mDeleteDirs.size() > 0) {
                deletedFiles.addAll(mDBHelper.deleteDirFiles(mDeleteDirs));
            }
            if (delInfos.size() > 0) {
                mDBHelper.deleteFileItems(delInfos);
                deletedFiles.addAll(delInfos);
            }

            // Each changed directory record, including any that lost its files, is written back
            // with its new time, type and count.
            mDBHelper.updateDBDirs(mAllChangedMap);
            FileInfo file;
            mNewDirsAfterUpdate.clear();
            // Records the newly found directories before preHandleNewDirs inserts their files and
            // rows.
            for (Iterator<FileInfo> it = newDirs.iterator(); it.hasNext(); ) {
                file = it.next();
                mNewDirsAfterUpdate.put(file.getFilePath(), true);
            }
            // Progress for this step is measured against the new directories only; with none,
            // preHandleNewDirs returns an empty list.
            mDirCount = 0;
            mTotalDirs = newDirs.size();
            mDBHelper.insertNewDirs(preHandleNewDirs(newDirs));


            // Both queues are emptied so the next pass starts fresh, while deletedDirs and
            // deletedFiles keep their contents.
            mAllChangedMap.clear();
            mDeleteDirs.clear();

            bResult = true;
        }
        return bResult;
    }

    public Map<String, Boolean> getNewDirsAfterUpdate() {
        return mNewDirsAfterUpdate;
    }

    /**
     * Tells commonListener first, then each registered listener, holding the list lock so that
     * addScanListener waits until these calls return.
     */
    private void notifyFileScanBegin(boolean needFeedback) {
        ScannerWrapper.init();
        if (commonListener != null) {
            commonListener.onScanBegin(needFeedback);
        }
        synchronized (mScanListeners) {
            List<ScannerListener> listeners = collectScanListener();
            if (listeners != null) {
                for (ScannerListener listener : listeners) {
                    if (listener != null) {
                        listener.onScanBegin(needFeedback);
                    }
                }
            }
        }
    }

    /**
     * commonListener always receives a null path and zero percent, while registered listeners get
     * the current mScanPath and mScanProgress.
     */
    public void notifyScanIng(boolean needFeedback) {
        ScannerWrapper.init();
        if (commonListener != null) {
            commonListener.onScanning(null, 0);
        }
        synchronized (mScanListeners) {

            List<ScannerListener> listeners = collectScanListener();
            if (listeners != null) {
                for (ScannerListener listener : listeners) {
                    if (listener != null) {
                        listener.onScanning(mScanPath, mScanProgress);
                    }
                }
            }
        }
    }

    /**
     * Notifies both kinds of listener that the scan has ended, then calls ScannerWrapper.reset()
     * after the listener lock is released.
     */
    public void notifyScanEnd(boolean needFeedback) {
        if (commonListener != null) {
            commonListener.onScanEnd(needFeedback);
        }
        synchronized (mScanListeners) {
            List<ScannerListener> listeners = collectScanListener();
            if (listeners != null) {
                for (ScannerListener listener : listeners) {
                    if (listener != null) {
                        listener.onScanEnd(needFeedback);
                    }
                }
            } else {
                Log.e(TAG, " listener is null broad cast ");
                // 监听为空， 使用广播的方式 发送扫描完成
                sendFinishBroadCast();
            }

        }
        ScannerWrapper.reset();
    }

    private void sendFinishBroadCast() {
        Intent intent = new Intent();
        intent.setAction("FILE_SCAN_FINISH");
    }

    /**
     * Null listeners are ignored. A listener added during a scan also receives that scan's
     * remaining notifications and is removed when the scan ends.
     */
    public void addScanListener(ScannerListener l) {
        if (l != null) {
            synchronized (mScanListeners) {
                mScanListeners.add(l);
            }
        }
    }

    /**
     * Returns the live list itself, so callers must hold the mScanListeners lock while iterating
     * it, as the notify methods do.
     */
    private List<ScannerListener> collectScanListener() {
        return mScanListeners;
    }

    public void clearAll() {
        mDBHelper.clearAll();
    }

    public void clearFileTable() {
        mDBHelper.clearFileTable();
    }

    public long getTotalDirCount() {
        return mDBHelper.getTotalDirCount();
    }

    /**
     * Integer percentage of directories handled across runs since reset(), and 0 when nothing has
     * been counted yet. Example: 45 handled out of 180 gives 4500 / 180 = 25.
     */
    public int getScanedDirPercent() {
        int p = 0;
        if (toScanDirTotalCount > 0) {
            p = (scanedDirCount * 100) / toScanDirTotalCount;
        }
        return p;
    }

    /**
     * Clears only the cumulative counters; maps, lists and per-run progress fields keep their
     * values.
     */
    public void reset() {
        scanedDirCount = 0;
        toScanDirTotalCount = 0;
        file_total_count = 0;
    }

    /**
     * The list is cast to ArrayList, so passing any other List implementation throws
     * ClassCastException.
     */
    public void deleteFilesInDB(List<String> paths) {
        mDBHelper.deleteFileItems((ArrayList<String>) paths);
    }

    /**
     * Fills the caller's map in place through DBHelper.
     */
    public void getAllDirAndFileCountMap(HashMap<String, Integer> map) {
        mDBHelper.getSumFileCountOfEveryPath(map);
    }

    public ArrayList<String> getAllScanDirsPath() {
        return mDBHelper.getAllDirsPath();
    }

    /**
     * Stores a single directory record with the given count, type 1, and zero size and
     * modification time. If the zero time is stored and loaded back as is, a later full update
     * sees a different time on storage and treats the directory as changed.
     */
    public void insertFileCount(String path, int fileCount) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFilePath(path);
        fileInfo.setFileCount(fileCount);
        fileInfo.setModTime(0L);
        fileInfo.setFileSize(0L);
        fileInfo.setType(1);
        ArrayList<FileInfo> files = new ArrayList<FileInfo>();
        files.add(fileInfo);
        mDBHelper.insertNewDirs(files);
    }


}
