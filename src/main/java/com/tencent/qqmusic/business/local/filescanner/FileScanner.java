/*
 * Generic front end that configures a scan, starts it, then turns the stored results into caller
 * entities. Configuration setters mostly write into FilterUtil statics or the
 * LocalFileCacheManager singleton, so settings outlive the call and are shared by every scanner.
 * Each start method first installs commonListener on the manager, then launches an asynchronous
 * scan through ScannerUtils or the manager. commonListener relays begin and end events to
 * scanListener. Afterwards the get*Entities methods read scanned paths back through ScannerUtils
 * and pass each one to the EntityGenerator, with getBusinessPercent reporting the progress of
 * getNewEntities.
 */
package com.tencent.qqmusic.business.local.filescanner;

import android.content.Context;
import android.util.Log;

import com.tencent.encoding.LogUtil;
import com.tencent.storage.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FileScanner<T> {
    private static final String TAG = "FileScanner";
    /**
     * Created lazily by getInstance; only the Context given on the first call is kept.
     */
    private static FileScanner instance;
    private FilterUtil.IDirFilter dirFilter;
    private FilterUtil.IFileFilter fileFilter;
    private EntityGenerator<T> mEntityGenerator;
    /**
     * Target for the begin and end events relayed by commonListener; when it is null, an end event
     * only logs an error.
     */
    LocalFileCacheManager.ScannerListener scanListener;
    List<LocalFileCacheManager.ScannerListener> mlisteners = new ArrayList();
    private boolean mAutoScan = true;
    /**
     * -1 means no start method has set a mode yet; start methods write 0 or 1 only while it is
     * still -1, so the first mode chosen sticks unless setScanMode changes it.
     */
    private int mScanMode = -1;
    /**
     * Count of paths given to the generator in the current getNewEntities call;
     * businessTotalPercent holds how many paths that call read.
     */
    private int businessCurPercent = 0;
    private float businessTotalPercent = 0.0F;
    Context mContext;
    /**
     * Relay installed on the manager by every start method; it forwards begin and end and ignores
     * per-path onScanning events.
     */
    private LocalFileCacheManager.ScannerListener commonListener = new LocalFileCacheManager.ScannerListener() {
        public void onScanBegin(boolean flag) {
            Log.d("FileScanner", "--------onScanBegin----------");
            if (FileScanner.this.scanListener != null) {
                FileScanner.this.scanListener.onScanBegin(flag);
            }
        }

        public void onScanning(String path, int count) {
        }

        public void onScanEnd(boolean flag) {
            // In debug mode the stored file and directory tables are queried again only to log
            // their sizes.
            if (FileScanner.this.isDebug()) {
                List fileList = ScannerUtils.queryAllFiles(FileScanner.this.mContext);
                List dirList = ScannerUtils.queryAllDirs(FileScanner.this.mContext);
                if (dirList != null) {
                    Log.e("FileScanner", "TAG -------------扫描到的目录 size ：" + dirList.size());
                } else {
                    Log.e("FileScanner", "dirs is null something wrong!!!!");
                }
                if (fileList != null) {
                    Log.e("FileScanner", "TAG ------------扫描到的文件 size : " + fileList.size());
                } else {
                    Log.e("FileScanner", "TAG files is null something wrong!!!!");
                }
            }
            if (FileScanner.this.scanListener != null) {
                FileScanner.this.scanListener.onScanEnd(flag);
            } else {
                Log.e("FileScanner", "scanListener is null!!!!!");
            }
        }
    };

    public FileScanner(Context contxet) {
        this.mContext = contxet;
    }

    public interface EntityGenerator<T> {
        T generator(String filePath);
    }

    public int getScanMode() {
        return this.mScanMode;
    }

    public void setScanMode(int scanMode) {
        this.mScanMode = scanMode;
    }

    public void setIsAutoScan(boolean autoScan) {
        this.mAutoScan = autoScan;
    }

    public void setCallBackInMainThread(boolean inMainThread) {
        // Stored on the manager singleton rather than on this object, so it applies to every scan
        // that manager runs.
        LocalFileCacheManager.getInstance(this.mContext).setCallBackInMainThread(inMainThread);
    }

    /**
     * This and the other filter setters in this class write FilterUtil's static fields, so values
     * stay set across scans and scanners.
     */
    public void setIgnoreNomedia(boolean ignore) {
        FilterUtil.setFilterNomediaDir(ignore);
    }

    public static FileScanner getInstance(Context context) {
        if (instance == null) {
            instance = new FileScanner<>(context);
        }
        return instance;
    }

    public void setWhiteListDir(String[] whitelist) {
        FilterUtil.setWhiteList(whitelist);
    }

    public void setFileFilter(FilterUtil.IFileFilter filter) {
        FilterUtil.setFileFilter(filter);
    }

    public void setDirFilter(FilterUtil.IDirFilter filter) {
        FilterUtil.setDirFilter(filter);
    }

    public void setEntityGenerator(EntityGenerator<T> generator) {
        this.mEntityGenerator = generator;
    }

    public void addScanListener(LocalFileCacheManager.ScannerListener listener) {
        LocalFileCacheManager.getInstance(this.mContext).addScanListener(listener);
    }

    public void setMaxDirDepth(int filter) {
        FilterUtil.setMaxDirDepth(filter);
    }

    private void setCommonListener(LocalFileCacheManager.ScannerListener listener) {
        LocalFileCacheManager.getInstance(this.mContext).setCommonListener(listener);
    }

    public boolean isNeedToScanAll() {
        return ScannerUtils.isNeedToScanAll(this.mContext);
    }

    public int getBusinessPercent() {
        // The float division gives the share, e.g. 25 of 100 paths gives 25. A zero total, meaning
        // nothing has been read yet, returns 0 instead of dividing.
        return this.businessTotalPercent != 0.0F ? (int) (this.businessCurPercent / this.businessTotalPercent * 100.0F) : 0;
    }

    /**
     * Resets the progress counter, reads every stored path, and builds entities for paths not
     * already in contains. contains must be non-null whenever a generator is set and paths exist.
     */
    public List<T> getNewEntities(HashMap<String, Boolean> contains) {
        List<T> entities = new ArrayList();
        this.businessCurPercent = 0;
        List<String> allSupportFiles = ScannerUtils.queryAllFiles(this.mContext);
        if (allSupportFiles != null) {
            this.businessTotalPercent = allSupportFiles.size();
            LogUtil.i("FileScanner", "all files in scan table: " + allSupportFiles.size());
            for (String filePath : allSupportFiles) {
                // A path is used only if a generator exists, contains maps it to nothing or to
                // null, and its parent directory passes FilterUtil's dir filter. For example, a
                // path mapped to Boolean.FALSE is still skipped, because only a null value counts
                // as absent.
                if (this.mEntityGenerator != null && contains.get(filePath) == null && FilterUtil.isDirValid(PathUtils.getDirPath(filePath))) {
                    this.businessCurPercent++;
                    T entity = this.mEntityGenerator.generator(filePath);
                    // Null results from the generator are dropped, so the list can be shorter than
                    // the number of paths counted.
                    if (entity != null) {
                        entities.add(entity);
                    }
                }
            }
        }
        LogUtil.i("FileScanner", "getNewEntities size: " + entities.size());
        return entities;
    }

    /**
     * Converts every stored file under the given directories, with neither the contains check nor
     * the dir filter.
     */
    public List<T> getEntitiesByDirPath(List<String> dirs) {
        List<T> entities = new ArrayList<>();
        List<String> files = ScannerUtils.queryFileByDirPath(this.mContext, dirs);
        if (files != null) {
            for (String file : files) {
                if (this.mEntityGenerator != null) {
                    T entity = this.mEntityGenerator.generator(file);
                    if (entity != null) {
                        entities.add(entity);
                    }
                }
            }
        }
        LogUtil.i("FileScanner", "getEntities size: " + entities.size());
        return entities;
    }

    /**
     * Same as getEntitiesByDirPath but skips paths that contains maps to a non-null value; the dir
     * filter is not applied here.
     */
    public List<T> getNewEntitiesByDirPath(List<String> dirs, HashMap<String, Boolean> contains) {
        List<T> entities = new ArrayList<>();
        List<String> files = ScannerUtils.queryFileByDirPath(this.mContext, dirs);
        if (files != null) {
            for (String filePath : files) {
                if (this.mEntityGenerator != null && contains.get(filePath) == null) {
                    T entity = this.mEntityGenerator.generator(filePath);
                    if (entity != null) {
                        entities.add(entity);
                    }
                }
            }
        }
        LogUtil.i("FileScanner", "getEntities size: " + entities.size());
        return entities;
    }

    /**
     * Converts every stored path with no filtering and without touching the progress counters.
     */
    public List<T> getEntities() {
        List<T> entities = new ArrayList<>();
        List<String> allSupportFiles = ScannerUtils.queryAllFiles(this.mContext);
        if (allSupportFiles != null) {
            LogUtil.i("FileScanner", "all files in scan table: " + allSupportFiles.size());
            for (String filePath : allSupportFiles) {
                if (this.mEntityGenerator != null) {
                    T entity = this.mEntityGenerator.generator(filePath);
                    if (entity != null) {
                        entities.add(entity);
                    }
                }
            }
        }
        LogUtil.i("FileScanner", "getEntities size: " + entities.size());
        return entities;
    }

    /**
     * Chooses between ScannerUtils.scanAllDirAsync and updateAllDirAsync from isNeedToScanAll.
     * Mode 0 goes with the first and mode 1 with the second.
     */
    public void start() {
        LogUtil.i("FileScanner", "---------------start Scan --------------: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        // Installed before the scan is launched, so the manager already holds the relay when the
        // asynchronous scan reports.
        setCommonListener(this.commonListener);
        try {
            boolean isNeedScanAll = isNeedToScanAll();
            LogUtil.i("FileScanner", "isNeedScanAll: " + isNeedScanAll + " mAutoScan : " + this.mAutoScan);
            if (isNeedScanAll) {
                LogUtil.w("FileScanner", "全盘扫描--------------------");
                ScannerUtils.scanAllDirAsync(this.mContext);
                // Example: a fresh scanner (-1) becomes 0 here; a scanner already at 1 stays at 1.
                this.mScanMode = this.mScanMode == -1 ? 0 : this.mScanMode;
            } else {
                LogUtil.w("FileScanner", "增量扫描--------------------");
                ScannerUtils.updateAllDirAsync(this.mContext);
                this.mScanMode = this.mScanMode == -1 ? 1 : this.mScanMode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("FileScanner", "updateAlbumData ERROR!!");
        } catch (Error error) {
            LogUtil.w("FileScanner", error.getMessage());
            error.printStackTrace();
        }
    }

    /**
     * Always runs scanAllDirAsync, without consulting isNeedToScanAll.
     */
    public void startAllScan() {
        LogUtil.i("FileScanner", "---------------start Scan --------------: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        setCommonListener(this.commonListener);
        try {
            LogUtil.w("FileScanner", "全盘扫描--------------------");
            ScannerUtils.scanAllDirAsync(this.mContext);
            this.mScanMode = this.mScanMode == -1 ? 0 : this.mScanMode;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("FileScanner", "updateAlbumData ERROR!!");
        } catch (Error error) {
            LogUtil.w("FileScanner", error.getMessage());
            error.printStackTrace();
        }
    }

    /**
     * Full scan through scanAllDirAsyncForFileInfos instead of scanAllDirAsync; the mode rule is
     * the same as for a full scan.
     */
    public void startScanAllSupportedFils() {
        LogUtil.i("FileScanner", "---------------start Scan --------------: " + Thread.currentThread().getName() + " id: " + Thread.currentThread().getId());
        setCommonListener(this.commonListener);
        try {
            LogUtil.w("FileScanner", "全盘扫描--------------------");
            ScannerUtils.scanAllDirAsyncForFileInfos(this.mContext);
            this.mScanMode = this.mScanMode == -1 ? 0 : this.mScanMode;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("FileScanner", "updateAlbumData ERROR!!");
        } catch (Error error) {
            LogUtil.w("FileScanner", error.getMessage());
            error.printStackTrace();
        }
    }

    /**
     * Hands the folder set to the manager and records mode 0 if no mode was set yet.
     */
    public void startScanSpecificFolders(HashSet<String> pathSet) {
        setCommonListener(this.commonListener);
        try {
            LogUtil.w("FileScanner", "扫描特定文件夹--------------------");
            LocalFileCacheManager.getInstance(this.mContext).startScanSpecificFolders(pathSet);
            this.mScanMode = this.mScanMode == -1 ? 0 : this.mScanMode;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("FileScanner", "updateAlbumData ERROR!!");
        } catch (Error error) {
            LogUtil.w("FileScanner", error.getMessage());
            error.printStackTrace();
        }
    }

    /**
     * Raises FilterUtil's cancel flag, which stays raised until enableScan clears it, so a scan
     * started after stop still sees it set.
     */
    public void stop() {
        Log.w("FileScanner", "stop scan task!");
        FilterUtil.stop();
    }

    public void enableScan() {
        FilterUtil.start();
    }

    /**
     * The cancel flag is raised first, then ScannerUtils and ScannerWrapper state is reset;
     * enableScan is still needed before scanning again.
     */
    public void reset() {
        stop();
        ScannerUtils.reset(this.mContext);
        ScannerWrapper.reset();
    }

    public void clearAllData() {
        ScannerUtils.clearAllData(this.mContext);
    }

    public void clearFileData() {
        ScannerUtils.clearFileData(this.mContext);
    }

    public boolean isDebug() {
        return Config.DEBUG;
    }

    /**
     * Sets both the Java-side flag used by isDebug and the flag FilterUtil.getDebugStatus reports.
     */
    public void setDebug(boolean flag) {
        Config.DEBUG = flag;
        Config.JNI_DEBUG = flag;
    }

    /**
     * Copies the list into an array for FilterUtil.isSupportType. That check compares against the
     * upper-cased file name with a leading dot, so types should be upper case without a dot: "MP3"
     * matches "a.mp3", but "mp3" matches nothing.
     */
    public void setSupportedFileTypes(List<String> types) {
        String[] arrays = new String[types.size()];
        FilterUtil.setSupportedFileTypes(types.toArray(arrays));
    }
}
