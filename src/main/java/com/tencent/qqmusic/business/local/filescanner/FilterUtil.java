/*
 * Static, process-wide scan settings and checks: supported extensions, black and white path lists,
 * maximum directory depth, nomedia, hidden and MicroMsg flags, optional caller file and directory
 * filters, and a cancel flag. Setters replace the static values directly, so a change made through
 * any FileScanner affects every later check.
 */
package com.tencent.qqmusic.business.local.filescanner;

import android.util.Log;

import com.tencent.storage.StoragePathManager;

public class FilterUtil {
    private static final String TAG = "FilterUtil";
    private static IDirFilter dirFilter = null;
    private static IFileFilter fileFilter = null;
    private static String[] supportedFileTypes = null;
    /**
     * Cancel flag raised by stop and cleared by start, and read through isScanCanceled.
     */
    private static boolean stopFlag = false;
    private static boolean filterNomediaDir = true;
    private static boolean filterHiddenDir = true;
    private static boolean filterMicroMsg = true;
    /**
     * Default depth limit; setMaxDirDepth stores any int without checking it.
     */
    private static int MAX_DIR_DEPTH = 20;
    /**
     * Both lists start from Config's arrays; setWhiteList replaces the white list outright.
     */
    private static String[] blackList = Config.BLACK_LIST;
    private static String[] whiteList = Config.WHITE_LIST;

    public static void stop() {
        stopFlag = true;
    }

    public static boolean isScanCanceled() {
        return stopFlag;
    }

    public static void start() {
        stopFlag = false;
    }

    public static void setFileFilter(IFileFilter filter) {
        Log.d(TAG, "setFileFilter: " + filter);
        fileFilter = filter;
    }

    public static void setDirFilter(IDirFilter filter) {
        dirFilter = filter;
    }

    public static int getMaxDirDepth() {
        return MAX_DIR_DEPTH;
    }

    public static void setMaxDirDepth(int pDepth) {
        MAX_DIR_DEPTH = pDepth;
    }

    public static void setWhiteList(String[] whitelist) {
        whiteList = whitelist;
    }

    public static boolean isFilterNomediaDir() {
        return filterNomediaDir;
    }

    public static boolean isFilterHiddenDir() {
        return filterHiddenDir;
    }

    public static boolean isFilterMicroMsg() {
        return filterMicroMsg;
    }

    public static void setFilterNomediaDir(boolean pFilter) {
        filterNomediaDir = pFilter;
    }

    public static boolean isStop() {
        return false;
    }

    public static boolean getDebugStatus() {
        return Config.JNI_DEBUG;
    }

    public static String[] getBlackList() {
        return blackList;
    }

    public static String[] getWhiteList() {
        return whiteList;
    }

    public static String[] getSupportedFileTypes() {
        return supportedFileTypes;
    }

    /**
     * Converts StoragePathManager's current storage paths into an array.
     */
    public static String[] getRootList() {
        int size = StoragePathManager.listPaths().size();
        return StoragePathManager.listPaths().toArray(new String[size]);
    }

    public interface IFileFilter {
        boolean match(String filePath);
    }

    public interface IDirFilter {
        boolean match(String dirPath);
    }

    public static void setSupportedFileTypes(String[] types) {
        supportedFileTypes = types;
    }

    public static IFileFilter getFileFilter() {
        return fileFilter;
    }

    /**
     * With no filter installed, every file passes.
     */
    public static boolean isFileValid(String filePath) {
        return fileFilter == null || fileFilter.match(filePath);
    }

    /**
     * With no filter installed, every directory passes.
     */
    public static boolean isDirValid(String dirPath) {
        return dirFilter == null || dirFilter.match(dirPath);
    }

    public static boolean isSupportType(String fileName) {
        boolean bool = false;
        // A blank name, or no types configured, gives false.
        if (fileName.trim().length() > 0 && supportedFileTypes != null) {
            int k = supportedFileTypes.length;
            int j = 0;
            while (true) {
                if (j >= k) {
                    break;
                }
                String str = supportedFileTypes[j];
                // Matches case-insensitively on the name's side only. Example: "song.flac" becomes
                // "SONG.FLAC", which ends with "." + "FLAC".
                if (fileName.toUpperCase().endsWith("." + str)) {
                    bool = true;
                    break;
                }
                j++;
            }
        }
        return bool;
    }

    /**
     * Substring match anywhere in the path. Example: an entry "/cache" matches
     * "/sdcard/app/cache/x". Both path and blackList must be non-null.
     */
    public static boolean isInBlackList(String path) {
        boolean flag = false;
        String[] paths = blackList;
        int count = paths.length;
        int index = 0;
        while (true) {
            if (index >= count) {
                break;
            }
            String pathStr = paths[index];
            if (!path.contains(pathStr)) {
                index++;
            } else {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Same substring rule as isInBlackList, applied to whiteList; the list must be non-null, so a
     * null passed to setWhiteList makes this throw.
     */
    public static boolean isInWhiteList(String path) {
        boolean flag = false;
        String[] paths = whiteList;
        int count = paths.length;
        int index = 0;
        while (true) {
            if (index >= count) {
                break;
            }
            String pathStr = paths[index];
            if (!path.contains(pathStr)) {
                index++;
            } else {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
