/*
 * Loads the "filescanner" native library once, when the class is initialised, and records the
 * outcome in loadSuccess instead of throwing. It then declares the static native entry points used
 * for scanning, counting, inode and modification-time lookups, and stopping or resetting the
 * native scan.
 */
package com.tencent.qqmusic.business.local.filescanner;

import com.tencent.encoding.LogUtil;

import java.util.ArrayList;

public class FileScannerJni {
    public static boolean loadSuccess;

    static {
        try {
            System.loadLibrary("filescanner");
            loadSuccess = true;
        } catch (UnsatisfiedLinkError linkError) {
            linkError.printStackTrace();
            loadSuccess = false;
            LogUtil.i("filescanner", "loadLibrary error!!! : " + linkError.getMessage());
        } catch (Throwable e) {
            LogUtil.i("filescanner", "loadLibrary error!!! : " + e.getMessage());
            loadSuccess = false;
            e.printStackTrace();
        }
    }

    /**
     * Check this before calling a native method: if loading failed, each native call throws
     * UnsatisfiedLinkError.
     */
    public static boolean isLoadJNISuccess() {
        return loadSuccess;
    }

    public static native int getScanedCount();

    public static native String getCurrentScanDir();

    public static native void init();

    public static native void stop();

    public static native void reset();

    public static native ArrayList<FileInfo> scanFiles(String path);

    public static native ArrayList<FileInfo> scanDirs(String path, boolean flag);

    public static native long getFileLastModifiedTime(String path);

    public static native long getFileInode(String path);

    public static native FileInfo getCoverAndCount(String path);
}
