package com.tencent.qqmusic.business.local.filescanner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Java counterpart of FileScannerJni, used while the native library is not loaded. It reads the
 * scan settings from FilterUtil on every call: supported types, black and white lists, hidden and
 * .nomedia folders, maximum depth and the cancel flag.
 */
public class FileScannerJava {
    private static volatile int scannedCount;
    private static volatile String currentScanDir;

    /** Nothing to prepare: the settings are read from FilterUtil on each call. */
    public static void init() {
    }

    public static void reset() {
        scannedCount = 0;
        currentScanDir = null;
    }

    public static int getScannedCount() {
        return scannedCount;
    }

    public static String getCurrentScanDir() {
        return currentScanDir;
    }

    /** -1 when the path does not exist. */
    public static long getFileLastModifiedTime(String path) {
        File file = new File(path);
        return file.exists() ? file.lastModified() : -1;
    }

    /** -1 when the path does not exist or the file system gives no inode. */
    public static long getFileInode(String path) {
        try {
            return ((Number) Files.getAttribute(Paths.get(path), "unix:ino")).longValue();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Folders under path: with recursive, path itself and every folder below it up to the maximum
     * depth; without, only its direct subfolders. Type 1 marks a folder holding a supported file.
     * Null when path is not a folder.
     */
    public static ArrayList<FileInfo> scanDirs(String path, boolean recursive) {
        File root = new File(path);
        if (!root.isDirectory()) {
            return null;
        }
        ArrayList<FileInfo> dirs = new ArrayList<>();
        if (recursive) {
            collectDirs(root, 0, dirs);
        } else {
            File[] children = root.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (isScannableDir(child)) {
                        dirs.add(dirInfo(child));
                    }
                }
            }
        }
        return dirs;
    }

    /** Files of a supported type directly in the folder; empty when there are none. */
    public static ArrayList<FileInfo> scanFiles(String dirPath) {
        ArrayList<FileInfo> files = new ArrayList<>();
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile() && FilterUtil.isSupportType(child.getName())) {
                    FileInfo info = new FileInfo();
                    info.setFilePath(child.getPath());
                    info.setFileSize(child.length());
                    info.setModTime(child.lastModified());
                    info.setType(FileInfo.HAS_File_TYPE);
                    files.add(info);
                }
            }
        }
        return files;
    }

    private static void collectDirs(File dir, int depth, ArrayList<FileInfo> dirs) {
        if (FilterUtil.isScanCanceled() || depth > FilterUtil.getMaxDirDepth() || !isScannableDir(dir)) {
            return;
        }
        currentScanDir = dir.getPath();
        scannedCount++;
        dirs.add(dirInfo(dir));
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    collectDirs(child, depth + 1, dirs);
                }
            }
        }
    }

    private static boolean isScannableDir(File dir) {
        String path = dir.getPath();
        if (!dir.isDirectory() || FilterUtil.isInBlackList(path)) {
            return false;
        }
        if (FilterUtil.isInWhiteList(path)) {
            return true;
        }
        if (FilterUtil.isFilterHiddenDir() && dir.getName().startsWith(".")) {
            return false;
        }
        return !(FilterUtil.isFilterNomediaDir() && new File(dir, ".nomedia").exists());
    }

    private static FileInfo dirInfo(File dir) {
        int count = scanFiles(dir.getPath()).size();
        FileInfo info = new FileInfo();
        info.setFilePath(dir.getPath());
        info.setModTime(dir.lastModified());
        info.setFileCount(count);
        info.setType(count > 0 ? FileInfo.HAS_File_TYPE : FileInfo.NO_File_TYPE);
        return info;
    }
}
