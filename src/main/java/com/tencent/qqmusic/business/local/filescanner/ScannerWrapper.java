/*
 * Sends each scanner operation to the native FileScannerJni implementation when its library
 * loaded, and otherwise to FileScannerJava. The load result is rechecked on every call, so
 * counters, the current directory, reset and init all reach the same implementation that the scans
 * ran on, as long as that result does not change between calls.
 */
package com.tencent.qqmusic.business.local.filescanner;

import com.tencent.encoding.LogUtil;

import java.util.ArrayList;

public class ScannerWrapper {
    
    /**
     * Both implementations take the same file name, and the initial 0 is always replaced by one of
     * them.
     */
    public static long getFileInode(String fileName){
        long result = 0;
        if (FileScannerJni.isLoadJNISuccess()) {
            result = FileScannerJni.getFileInode(fileName);
        } else {
            result = FileScannerJava.getFileInode(fileName);
        }
        return result;
    }
    public static long getFileLastModifiedTime(String fileName){
        long result = 0;
        if (FileScannerJni.isLoadJNISuccess()) {
            result = FileScannerJni.getFileLastModifiedTime(fileName);
        } else {
            result = FileScannerJava.getFileLastModifiedTime(fileName);
        }
        return result;
    }
    /**
     * The list comes straight from the chosen implementation and is returned without a null check
     * or copy.
     */
    public static ArrayList<FileInfo> scanFiles(String dirPath){
        ArrayList<FileInfo> result = null;
        if (FileScannerJni.isLoadJNISuccess()) {
            result = FileScannerJni.scanFiles(dirPath);
        } else {
            result = FileScannerJava.scanFiles(dirPath);
        }        
        return result;
    }
    
    public static int getScannedCount(){
        int result = 0;
        if (FileScannerJni.isLoadJNISuccess()) {
            result = FileScannerJni.getScanedCount();
        } else {
            result = FileScannerJava.getScannedCount();
        }
        return result;
    }
     /**
      * Logs which implementation is active before delegating, and passes strict through unchanged.
      */
     public static ArrayList<FileInfo> scanDirs(String path, boolean strict){
        ArrayList<FileInfo> result = null;
        if (FileScannerJni.isLoadJNISuccess()) {
            LogUtil.i("ScannerWrapper", "loadJNISuccess!");
        } else {
            LogUtil.i("ScannerWrapper", "loadJNIFail!!");
        }
        if (FileScannerJni.isLoadJNISuccess()) {
            result = FileScannerJni.scanDirs(path, strict);
        } else {
            result = FileScannerJava.scanDirs(path, strict);
        }
        return result;
    }
    
    public static String getCurrentScanDir(){
        String  result = null;
        if (FileScannerJni.isLoadJNISuccess()) {
            result = FileScannerJni.getCurrentScanDir();
        } else {
            result = FileScannerJava.getCurrentScanDir();
        }
        return result;
    }
    
    /**
     * Resets only the implementation that the load check selects now.
     */
    public static void reset(){
        if (FileScannerJni.isLoadJNISuccess()) {
            FileScannerJni.reset();
        } else {
            FileScannerJava.reset();
        }
    }
    
    public static void init(){
        if (FileScannerJni.isLoadJNISuccess()) {
            FileScannerJni.init();
        } else {
            FileScannerJava.init();
        }
    }
}
