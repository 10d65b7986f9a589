/*
 * Static helpers that sit between callers and the LocalFileCacheManager singleton. Scan starters
 * fetch the storage root list from StoragePathManager and hand it to the manager, or report a
 * failed scan end when no list comes back. Query helpers turn the manager's cursors into lists of
 * paths or LocalMusicFolder objects and close each cursor before returning. Progress getters
 * combine the manager's state with ScannerWrapper's counters. A second group decides which file
 * extensions are scannable, using two upper-case extension maps built lazily on first use from the
 * platform's audio MIME types and Config's lists.
 */
package com.tencent.qqmusic.business.local.filescanner;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;
import com.tencent.storage.SafeFile;
import com.tencent.storage.StoragePathManager;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 获取文件工具类
 */
public class ScannerUtils {
    public static final String TAG = "ScannerUtils";
    
    /**
     * 是否需要强制更新
     * @param context
     * @return true 需要强制更新
     */
    public static boolean isNeedToForceScan(Context context){
        return LocalFileCacheManager.getInstance(context).isNeedToForceScan();
    }

    /**
     * 是否需要扫描全部
     * @param context
     */
    public static boolean isNeedToScanAll(Context context) {
        return LocalFileCacheManager.getInstance(context).isNeedToScanAll();
    }
    
    /**
     * 全盘扫描
     * 
     * @param context
     * @return true 扫描开始
     */
    public static boolean scanAllDirAsync(Context context) {
        // Returns true once the path list has been handed to the manager, not when the scan
        // finishes. It returns false only when no storage path list is available, and in that case
        // the scan end is reported as failed at once instead of starting anything.
        boolean result = true;
        // The cast requires listPaths to return an ArrayList; any other List implementation throws
        // ClassCastException here.
        ArrayList<String> pathList = (ArrayList<String>) StoragePathManager.listPaths();
        if (pathList != null) {
            LocalFileCacheManager.getInstance(context).startAllScan(pathList);
        } else {
            LogUtil.e(TAG, "getAllStorageLocations ERROR!!!!!");
            LocalFileCacheManager.getInstance(context).notifyScanEnd(false);
            result = false;
        }
        return result;
    }
    
    /**
     * Follows the same true/false contract as scanAllDirAsync, but starts the manager's scan for
     * all supported files instead of startAllScan.
     */
    public static boolean scanAllDirAsyncForFileInfos(Context context) {
        boolean result = true;
        ArrayList<String> pathList = (ArrayList<String>) StoragePathManager.listPaths();
        if (pathList != null) {
            LocalFileCacheManager.getInstance(context).startScanAllSupportedFiles(pathList);
        } else {
            LogUtil.e(TAG, "getAllStorageLocations ERROR!!!!!");
            LocalFileCacheManager.getInstance(context).notifyScanEnd(false);
            result = false;
        }
        return result;
    }
    
    /**
     * Unlike the scan starters, an empty path list also counts as a failure here, and no result is
     * returned.
     */
    public static void performanceTest(Context context){
        ArrayList<String> pathList = (ArrayList<String>) StoragePathManager.listPaths();
        if (pathList != null && pathList.size()>0) {
            LocalFileCacheManager.getInstance(context).performanceTest(pathList);
        } else {
            LogUtil.e(TAG, "getAllStorageLocations ERROR!!!!!");
            LocalFileCacheManager.getInstance(context).notifyScanEnd(false);
        }
        
    }
    
    
    /**
     * 更新所有记录里的文件
     * @param context
     */
    public static void updateAllDirAsync(Context context){
        ArrayList<String> pathList = (ArrayList<String>) StoragePathManager.listPaths();
    	// The list is passed through as it is, null included, and no scan-end failure is reported
    	// from here.
    	LocalFileCacheManager.getInstance(context).startUpdate(pathList);
    }
    
    public static Cursor queryFileCursor(Context context, String dirPath){
        // A null or empty dirPath returns null without touching the cache manager.
        if (dirPath == null || dirPath.length() <= 0) {
            return null;
        }
        return LocalFileCacheManager.getInstance(context).queryFileCursor(dirPath);
    }
    
    /**
     * Reads only the first column of the manager's cursor, one path per row. Returns null when the
     * cursor is null or has no rows, and an empty list when it has rows but no columns. Exceptions
     * are printed and swallowed, so a failure partway through returns the rows read so far.
     */
    public static List<String> queryAllFiles(Context context) {
        Log.d(TAG, "queryAllFiles");
        List<String> files = null;
        Cursor cursor = null;
        try {
            cursor = LocalFileCacheManager.getInstance(context).queryAllFiles();
            if (cursor != null && cursor.getCount() > 0) {
                int rowNum = cursor.getCount();
                // The list is pre-sized to the row count, because the loop below adds at most one
                // entry per row.
                files = new ArrayList<String>(rowNum);
                String[] columnNames = cursor.getColumnNames();
                if (columnNames.length > 0) {
                    String columnName = columnNames[0];
                    int columnIndex = cursor.getColumnIndex(columnName);
                    while (cursor.moveToNext()) {
                        // stored paths have single quotes escaped as ''
                        files.add(cursor.getString(columnIndex).replace("''", "'"));
                    }
                }
                
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after a swallowed exception, so the cursor is never
            // left open.
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }
    
    public static List<String> queryFileByDirPath(Context context, List<String> paths){
        return LocalFileCacheManager.getInstance(context).queryFileByDirPath(paths);
    }

    /**
     * Follows the same null, empty and partial-result rules as queryAllFiles, but returns paths
     * exactly as stored, without unescaping quotes.
     */
    public static List<String> queryAllDirs(Context context){
        Log.d(TAG, "queryAllDirs");
        List<String> files = null;
        Cursor cursor = null;
        try {
            cursor = LocalFileCacheManager.getInstance(context)
                    .queryAllDirs();
            if (cursor != null && cursor.getCount() > 0) {
                int rowNum = cursor.getCount();
                files = new ArrayList<String>(rowNum);
                String[] columnNames = cursor.getColumnNames();
                if (columnNames.length > 0) {
                    String columnName = columnNames[0];
                    int columnIndex = cursor.getColumnIndex(columnName);
                    while (cursor.moveToNext()) {
                        files.add(cursor.getString(columnIndex));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }
    
    /**
     * Takes the path from the first column of queryAllDirs and the per-directory file count from
     * the third. When notScanEmpty is true, rows with a count of 0 are dropped; otherwise every
     * row becomes a folder.
     */
    public static List<LocalMusicFolder> queryAllDirInfos(Context context, boolean notScanEmpty){
        Log.d(TAG, "queryAllDirInfos");
        List<LocalMusicFolder> files = null;
        Cursor cursor = null;
        try {
            cursor = LocalFileCacheManager.getInstance(context)
                    .queryAllDirs();
            if (cursor != null && cursor.getCount() > 0) {
                files = new ArrayList<LocalMusicFolder>();
                String[] columnNames = cursor.getColumnNames();
                if (columnNames.length > 0) {
                    String columnName = columnNames[0];
                    String columnDirFileCountName = columnNames[2];
                    Log.d(TAG, "queryAllDirInfos dirFilesCount " + columnDirFileCountName);
                    int columnIndex = cursor.getColumnIndex(columnName);
                    int columnIndexCounts = cursor.getColumnIndex(columnDirFileCountName);
                    while (cursor.moveToNext()) {
                    	LocalMusicFolder dir = new LocalMusicFolder();
                        String path = cursor.getString(columnIndex);
                        int dirFileCount = cursor.getInt(columnIndexCounts);
                        // The folder name is the segment after the last slash: "/sdcard/Music/Pop"
                        // gives "Pop", and "/a/b/" gives "b" because split drops trailing empty
                        // strings.
                        String[] pathPars = path.split("/");
                        String dirName = pathPars[pathPars.length-1];
                        dir.setPath(path);
                        dir.setDir(dirName);
                        dir.setSongCount(dirFileCount);
                        if(notScanEmpty){
                            if(dirFileCount != 0){
                                files.add(dir);
                                LogUtil.i(TAG, "queryAllDirInfos not zero path " + dirFileCount + " " + path);
                            }
                        } else {
                            files.add(dir);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return files;
    }
    
    /**
     * The path is lower-cased before hashing, so paths that differ only in case share an id. For
     * example, "A" and "a" both give "97". The id is the decimal form of String.hashCode and can
     * be negative.
     */
    public static String getBucketID(String path){
        return String.valueOf(path.toLowerCase().hashCode());
    }

    public static void clearAllData(Context context){
        Log.d(TAG, "clearAllData");
        LocalFileCacheManager.getInstance(context).clearAll();
    }
    
    public static void clearFileData(Context context){
        Log.d(TAG, "clearFileData");
        LocalFileCacheManager.getInstance(context).clearFileTable();
    }
    
    
    /**
     * If the database exists, its stored directory count is narrowed to int. Otherwise the count
     * is estimated as the number of immediate subdirectories of each existing storage root,
     * multiplied by the maximum scan depth. For example, roots with 10 and 5 subdirectories and a
     * depth of 3 give 45.
     */
    public static int getDirTotalCount(Context context){
        if (LocalFileCacheManager.getInstance(context).isDBExist()) {
            return (int)LocalFileCacheManager.getInstance(context).getTotalDirCount();
        } else {//数据库还没有建好,估算一下
            int count = 0;
            ArrayList<String> pathList = (ArrayList<String>) StoragePathManager.listPaths();
            if (pathList != null) {
                for (String path : pathList) {
                    SafeFile file = new SafeFile(path);
                    if (file.exists()){
                        // The filter keeps only directories. A null result, when a root cannot be
                        // listed, adds nothing to the count.
                        SafeFile[] children = file.listFiles(new FileFilter(){
                            @Override
                            public boolean accept(File pathname) {
                                return pathname.isDirectory();
                            }
                        });
                        if (children != null) {
                            count += children.length;
                        }
                    }
                }
            }
            count *= FilterUtil.getMaxDirDepth();
            return count;
        }
    }   
    
    /**
     * Counts come from the native or Java scanner, whichever ScannerWrapper selects.
     */
    public static int getScanedDirCount(){
        return ScannerWrapper.getScannedCount();
    }
    
    /**
     * Returns the manager's scanned-directory percentage.
     */
    public static int getScanedFilePercent(Context context){
        return LocalFileCacheManager.getInstance(context).getScanedDirPercent();
    }
    
    /**
     * Makes the same manager call as reset(Context).
     */
    public static void resetScanPercent(Context context) {
        LocalFileCacheManager.getInstance(context).reset();
    }

    public static void deleteFilesInDB(Context context, List<String> sdFileStrings) {
        LocalFileCacheManager.getInstance(context).deleteFilesInDB(sdFileStrings);
    }
    
    /**
     * Returns "" only when the wrapper throws; otherwise it returns the wrapper's value unchanged,
     * which can be null.
     */
    public static String getCurrentScanDir(){
        String result = "";
        try{
            result = ScannerWrapper.getCurrentScanDir();
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 重置
     * @param context
     */
    public static void reset(Context context){
        LocalFileCacheManager.getInstance(context).reset();
    }
    
    /**
     * Returns a new array with the elements of first followed by those of second: {"a"} and
     * {"b","c"} give {"a","b","c"}. Passing null for either array throws NullPointerException.
     */
    public static String[] join(String[] first, String[] second)
    {
        String[] src = new String[first.length + second.length];
        System.arraycopy(first, 0, src, 0, first.length);
        System.arraycopy(second, 0, src, first.length, second.length);
        return src;
    }

    /**
     * Takes the text after the last dot, upper-cases it and looks it up in the scan map, so
     * "song.Mp3" checks "MP3". An empty name or a name with no dot returns false, and a name
     * ending in a dot looks up an empty extension.
     */
    public static boolean isScanSupportType(String file){
        boolean result = false;
        if (!TextUtils.isEmpty(file)) {
            // initSupportType fills both maps at once, so a null check on either map is enough to
            // trigger it.
            if (sSupportTypesMap == null) {
                initSupportType();
            }
            int offset = file.lastIndexOf(".");
            if (offset != -1) {
                String extName = file.substring(offset + 1).toUpperCase();
                if (sSupportTypesMap != null && sSupportTypesMap.get(extName) != null) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * Uses the same extension rules as isScanSupportType, but checks the system map, which also
     * holds blacklisted types and omits the extra Config scan types.
     */
    public static boolean isScanSysSupportType(String file){
        boolean result = false;
        if (!TextUtils.isEmpty(file)) {
            if (sSysSupportTypesMap == null) {
                initSupportType();
            }
            int offset = file.lastIndexOf(".");
            if (offset != -1) {
                String extName = file.substring(offset + 1).toUpperCase();
                if (sSysSupportTypesMap != null && sSysSupportTypesMap.get(extName) != null) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * Returns a new list of the scan map's keys, in HashMap iteration order, which is unspecified.
     */
    public static ArrayList<String> getSupportTypes(){
        ArrayList<String> result = new ArrayList<String>();
        if (sSupportTypesMap == null) {
            initSupportType();
        }
        if (sSupportTypesMap != null) {
            for(String key : sSupportTypesMap.keySet()){
                result.add(key);
            }
        }
        
        return result;
    }
    
    /**
     * Each system type always goes into the system map, and into the scan map unless it is
     * blacklisted. Config.SUPPORTED_SCAN_TYPE is then added to the scan map unconditionally, so a
     * type that is both listed and blacklisted ends up scannable. Config entries are stored as
     * given, while lookups upper-case the extension, so only upper-case entries can match.
     */
    private static void initSupportType(){
        sSupportTypesMap = new HashMap<String, Boolean> ();
        sSysSupportTypesMap = new HashMap<String, Boolean> ();
        //使用系统支持类型
        ArrayList<String> systemSupportType = getSupportMediaType();
        for(String type : systemSupportType){
            String typeUpper = type.toUpperCase();
            LogUtil.i(TAG, "[initSupportType] type=" + typeUpper); 
            sSysSupportTypesMap.put(typeUpper, true);
            if (!isInTypeBlackList(typeUpper)) {
                sSupportTypesMap.put(typeUpper, true);
            }
        }    
        //扫描指定类型
        for(String type : Config.SUPPORTED_SCAN_TYPE){
            LogUtil.i(TAG, "[initSupportType] support type=" + type);
            sSupportTypesMap.put(type, true);
        }
    }
    
    /**
     * 判断是否在type黑名单中
     * @param type
     */
    private static boolean isInTypeBlackList(String type){
        // Compares exactly and case-sensitively against Config.SCAN_TYPE_BLACK_LIST. The caller
        // passes upper-cased types.
        boolean result = false;
        String[] types = Config.SCAN_TYPE_BLACK_LIST;
        for (String string : types) {
            if (string.equals(type)) {
                LogUtil.i(TAG, "[isInTypeBlackList] type in black list: " + type);
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * Reads the private static sFileTypeMap of android.media.MediaFile through reflection, then
     * reads each entry's mimeType field. Exceptions and linkage or initializer errors are printed
     * and swallowed, which leaves whatever was collected before the failure.
     */
    private static ArrayList<String> getSupportMediaType(){
        //读字段
        ArrayList<String> result = new ArrayList<String>();
        HashMap<String, Object> fileTypeMap = null;
        try{      
                Field field = Class.forName("android.media.MediaFile").getDeclaredField("sFileTypeMap");
                field.setAccessible(true);
                // get(null) works because the field is static.
                fileTypeMap = (HashMap<String, Object>) field.get(null);
                 
                Set<String> typeSet = fileTypeMap.keySet();
                for(String type : typeSet){
                Object obj = fileTypeMap.get(type);
                Field fld_mimetype = obj.getClass().getDeclaredField("mimeType");
                fld_mimetype.setAccessible(true);            
                String mimetype = (String)fld_mimetype.get(obj);
                
                // An entry of "audio/mpeg" passes on "audio", and "application/ogg" passes on
                // "ogg".
                if(mimetype.contains("audio") ||
                   mimetype.contains("ogg")){
                    result.add(type.toUpperCase());
                }    
                }        
        }catch(Exception e){
            e.printStackTrace();
        }catch(UnsatisfiedLinkError e){
            e.printStackTrace();
        }catch(ExceptionInInitializerError e){
            e.printStackTrace();
        }
        // From Android 10 on that table stays empty; the public MIME map answers for the scan types.
        if (result.isEmpty()) {
            for (String type : Config.SUPPORTED_SCAN_TYPE) {
                String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase());
                if (mimetype != null && (mimetype.contains("audio") || mimetype.contains("ogg"))) {
                    result.add(type);
                }
            }
        }
        return result;
    }
    
    /**
     * Both maps are used as sets: every value is true, and only key presence is checked. They stay
     * null until the first call to initSupportType.
     */
    private static HashMap<String, Boolean> sSupportTypesMap;
    private static HashMap<String, Boolean> sSysSupportTypesMap;
    
}
