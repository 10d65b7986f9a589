/*
 * Finds the device's storage volumes and chooses which one holds the app's files. The constructor
 * builds the volume lists through StorageUtils, restores a saved path choice, listens for media
 * mount and removal broadcasts, and deletes any plain file that sits where the app folder should
 * be. updateStorageVolumes rebuilds all state: sorted volumes give storagePath (the first one),
 * otherStoragePath (the first that differs) and activePath (the saved path if it still matches a
 * volume). Getters derive the app folder and per-index directories from these paths, and every
 * path change clears the cached values. The rebuild, the path switch and the getters synchronize
 * on lock.
 */
package com.tencent.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.encoding.LogUtil;
import com.tencent.encoding.StringUtils;
import com.tencent.music.common.AppInfo;
import com.tencent.music.common.AppPreferences;
import com.tencent.music.common.ChannelReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class StorageManager2
{
    /**
     * Prefix of the single line kept in the config file, for example "path=/storage/sdcard1/".
     */
    private static final String STORAGE_CONFIG_HEAD = "path=";
    /**
     * App folder name with a trailing separator; it is joined directly onto a volume path.
     */
    private static final String QQMUSIC_PATH_NAME = "qqmusiclocalplayer" + File.separator;
    /**
     * Static, and the constructor assigns it through this, so all instances share the Context of
     * the most recently built one.
     */
    private static Context context = null;
    /**
     * Built with a reference to this manager and registered in the constructor for media
     * broadcasts.
     */
    private BroadcastReceiver mediaReceiver;
    /**
     * Path of the first sorted volume, or the external storage directory when there is none;
     * firstVolumePath never returns null.
     */
    private String storagePath;
    /**
     * Saved or chosen volume path; getAppDataDir swaps storagePath for it.
     */
    private String activePath;
    /**
     * First volume path that differs from storagePath, or null when only one volume is known.
     */
    private String otherStoragePath;
    /**
     * Sorted volumes after resolveVolumePaths, which may point removable ones at app-specific
     * directories; used for storagePath, validating activePath and the startup cleanup.
     */
    private ArrayList<StorageVolume> volumeList;
    /**
     * Sorted volumes as detected, without path rewriting; getVolumeNames reads from this list.
     */
    private ArrayList<StorageVolume> primaryVolumes;
    /**
     * Built lazily by getVolumeNames and reset to null by clearCaches.
     */
    private ArrayList<String> cachedVolumeNames;
    private ArrayList<String> cachedVolumePaths;
    /**
     * Reset to null by setActivePath so the next getAppDataDir uses the new active path.
     */
    private String cachedAppDataDir;
    private String cachedPathsInfo;
    private ArrayList<StorageVolume> cachedVolumes;
    private String cachedStoragePath;
    /**
     * Sized to match StorageDirConfig.dirNames, one slot per directory index.
     */
    private final String[] cachedDirPaths;
    private final Object lock = new Object();
    
    /**
     * When true, each rebuild writes the chosen active path to preferences and the config file.
     */
    private boolean persistPath;
    
    /**
     * Fields are initialised before updateStorageVolumes because the rebuild reads them, including
     * cachedDirPaths through clearPathCache.
     */
    public StorageManager2(final Context context, boolean persistPath) {
        this.mediaReceiver = new StorageChangeReceiver(this);
        this.storagePath = "";
        this.activePath = "";
        this.cachedDirPaths = new String[StorageDirConfig.dirNames.length];
        this.volumeList = new ArrayList<StorageVolume>();
        this.primaryVolumes = new ArrayList<StorageVolume>();
        
        // Assigns the static field, so the Context is shared with every other instance.
        this.context = context;
        this.persistPath = persistPath;
        // The first scan must finish before the receiver is registered and before
        // cleanupInvalidDirs walks volumeList.
        this.updateStorageVolumes();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_REMOVED");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        intentFilter.addAction("android.intent.action.MEDIA_SHARED");
        // The media broadcasts carry file: URIs, and an IntentFilter with actions but no data
        // scheme does not match intents that carry data.
        intentFilter.addDataScheme("file");
        this.context.registerReceiver(this.mediaReceiver, intentFilter);
        this.cleanupInvalidDirs();
    }
    
    /**
     * Returns s with each match of storagePath replaced by otherStoragePath, for example
     * "/storage/a/music/x.mp3" becomes "/storage/b/music/x.mp3" when the volumes are "/storage/a/"
     * and "/storage/b/". It returns null for null s, when no match is found or when there is no
     * second volume. When b is true it also moves storagePath to the other volume and clears the
     * path cache.
     */
    public String replaceStoragePrefix(final String s, final boolean b) {
        synchronized (this.lock) {
            if (s != null && !StringUtils.isEmpty(this.storagePath) && s.indexOf(this.storagePath) >= 0 && !StringUtils.isEmpty(this.otherStoragePath)) {
                final String replaceAll = s.replaceAll(this.storagePath, this.otherStoragePath);
                if (b) {
                    this.storagePath = this.otherStoragePath;
                    this.clearPathCache();
                }
                return replaceAll;
            }
            return null;
        }
    }
    
    final void updateStorageVolumes() {
        synchronized (this.lock) {
            LogUtil.d("StorageManager", "updateStorageVolumes");
            // The normalized external storage directory is the sort key, so the volume with that
            // path sorts first.
            String normalizePath = PathUtils.normalizePath(Environment.getExternalStorageDirectory().getAbsolutePath());
            
            // detectVolumes gives the mounted volumes; resolveVolumePaths may rewrite removable
            // ones, and primaryVolumes keeps the unrewritten set.
            final HashSet<StorageVolume> detectVolumes = StorageUtils.detectVolumes(StorageManager2.context);
            final HashSet<StorageVolume> resolveVolumePaths = StorageUtils.resolveVolumePaths(StorageManager2.context, detectVolumes);
            this.primaryVolumes = StorageUtils.sortVolumes(detectVolumes, normalizePath);
            this.volumeList = StorageUtils.sortVolumes(resolveVolumePaths, normalizePath);
            // For one channel, volumes whose path contains "/mnt/" are dropped; the loop walks a
            // clone so that removing from volumeList does not throw
            // ConcurrentModificationException.
            if (ChannelReader.getChannel().equals(AppInfo.appIdC)) {
                for (final StorageVolume storageVolume : (ArrayList<StorageVolume>) this.volumeList.clone()) {
                    LogUtil.d("StorageManager",storageVolume.getPath());
                    if (storageVolume.getPath().contains("/mnt/")) {
                        LogUtil.w("StorageManager", "remove " + storageVolume.getPath());
                        this.volumeList.remove(storageVolume);
                    }
                }
            }
            // storagePath must be set first: findOtherVolumePath compares against it, and
            // setActivePath falls back to it.
            this.storagePath = this.firstVolumePath();
            this.otherStoragePath = this.findOtherVolumePath();
            this.setActivePath(this.loadStoragePath(), this.persistPath);
            // Runs after setActivePath so that directory values computed while loadStoragePath
            // read the config file are discarded.
            this.clearCaches();
            // Tells other components that the storage state changed after each rebuild.
            StorageManager2.context.sendBroadcast(new Intent("com.tencent.qqmusic.ACTION_SDCARD_STATE_CHANGEDQingTing"));
        }
    }
    
    /**
     * Uses the first sorted volume; with an empty list or an empty path it falls back to the
     * normalized external storage directory, and null becomes "".
     */
    private String firstVolumePath() {
        final Iterator<StorageVolume> iterator = this.volumeList.iterator();
        String path;
        if (iterator.hasNext()) {
            path = iterator.next().getPath();
        }
        else {
            path = null;
        }
        if (StringUtils.isEmpty(path)) {
            path = PathUtils.normalizePath(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return (path == null) ? "" : path;
    }
    
    /**
     * Case-insensitive match; returns the first volume in sorted order whose path differs from
     * storagePath.
     */
    private String findOtherVolumePath() {
        if (!StringUtils.isEmpty(this.storagePath)) {
            for (final StorageVolume storageVolume : this.volumeList) {
                if (!storageVolume.getPath().equalsIgnoreCase(this.storagePath)) {
                    return storageVolume.getPath();
                }
            }
        }
        return null;
    }
    
    /**
     * True only for a non-empty s that equals a volumeList path, ignoring case.
     */
    private boolean hasVolume(final String s) {
        if (!StringUtils.isEmpty(s)) {
            final Iterator<StorageVolume> iterator = this.volumeList.iterator();
            
            while (iterator.hasNext()) {
                if (s.equalsIgnoreCase(iterator.next().getPath())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private void savePathToFile() {
        // Preferences are written first; loadStoragePath reads them first and only consults the
        // file when they are empty.
        AppPreferences.getInstance().setBigDataStoragePath(this.activePath);
        this.writePathConfig();
    }
    
    private void writePathConfig() {
        final SafeFile configFile = this.getConfigFile();
        if (configFile == null) {
            return;
        }
        // The single "path=" line is written only when delete() reports true; write and close
        // errors are printed, not thrown.
        if (configFile.delete()) {
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(configFile.getFile(), "rw");
                randomAccessFile.writeBytes(new StringBuffer().append(StorageManager2.STORAGE_CONFIG_HEAD + this.activePath + "\n").toString());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
            }
        }
    }
    
    private String loadStoragePath() {
        // A non-empty preference wins over the config file.
        final String bigDataStoragePath = AppPreferences.getInstance().getBigDataStoragePath();
        return StringUtils.isEmpty(bigDataStoragePath) ? this.readPathConfig() : bigDataStoragePath;
    }
    
    /**
     * Returns the text after "path=" on the first line that starts with it, for example
     * "/storage/sdcard1/" from "path=/storage/sdcard1/". It returns null when the file is missing
     * or has no such line. Reading stops at end of file or at the first empty line.
     */
    private String readPathConfig() {
        final SafeFile configFile = this.getConfigFile();
        if (configFile == null || !configFile.exists()) {
            return null;
        }
        RandomAccessFile randomAccessFile = null;
        String substring = null;
        try {
            randomAccessFile = new RandomAccessFile(configFile.getFile(), "r");
            for (String line = randomAccessFile.readLine(); line != null && line.length() > 0; line = randomAccessFile.readLine()) {
                final String trim = line;
                if (trim.startsWith(StorageManager2.STORAGE_CONFIG_HEAD)) {
                    substring = trim.substring(StorageManager2.STORAGE_CONFIG_HEAD.length());
                    break;
                }
            }
        }
        catch (FileNotFoundException ex4) {
            substring = null;
            ex4.printStackTrace();
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
            }
            return substring;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return substring;
    }
    
    private SafeFile getConfigFile() {
        // The config file lives in directory index 6; getDirPath may create that directory, and an
        // empty path gives null.
        return (StringUtils.isEmpty(this.getDirPath(6)) ? null : new SafeFile(this.getDirPath(6), "storage.cfg"));
    }
    
    private void clearCaches() {
        this.cachedVolumes = null;
        this.cachedVolumePaths = null;
        this.cachedVolumeNames = null;
        this.cachedPathsInfo = null;
        this.clearPathCache();
        // Normalizes both volume paths after the caches are cleared.
        this.storagePath = PathUtils.normalizePath(this.storagePath);
        this.otherStoragePath = PathUtils.normalizePath(this.otherStoragePath);
    }
    
    private void clearPathCache() {
        // Only the path cache is cleared here; cachedAppDataDir is reset separately by
        // setActivePath.
        this.cachedStoragePath = null;
        for (int i = 0; i < this.cachedDirPaths.length; ++i) {
            this.cachedDirPaths[i] = null;
        }
    }
    
    private void setActivePath(final String s, final boolean b) {
        // A saved path is kept only if a current volume matches it. For example, a saved
        // "/storage/sdcard1/" whose card was removed falls back to storagePath.
        if (!StringUtils.isEmpty(s) && this.hasVolume(s)) {
            this.activePath = s;
        }
        else {
            this.activePath = this.storagePath;
        }
        this.activePath = PathUtils.normalizePath(this.activePath);
        if (b) {
            // Persists the normalized path, not the raw candidate.
            this.savePathToFile();
        }
        this.cachedAppDataDir = null;
    }
    
    public String getStoragePath() {
        synchronized (this.lock) {
            LogUtil.d("StorageManager", "getStoragePath : " + this.storagePath);
            return this.storagePath;
        }
    }
    
    public ArrayList<String> getVolumeNames() {
        synchronized (this.lock) {
            // The same list instance is returned until clearCaches resets it, so all callers share
            // it.
            if (this.cachedVolumeNames == null) {
                this.cachedVolumeNames = new ArrayList<String>();
                for (final StorageVolume storageVolume : this.primaryVolumes) {
                    this.cachedVolumeNames.add(storageVolume.getPath());
                }
            }
            return this.cachedVolumeNames;
        }
    }
    
    public String getAppStorageDir() {
        final String storagePath = this.getStoragePath();
        String s = null;
        if (!StringUtils.isEmpty(storagePath)) {
            // No separator is inserted between the two parts, so any trailing separator must come
            // from storagePath.
            s = storagePath + StorageManager2.QQMUSIC_PATH_NAME;
        }
        return s;
    }
    
    /**
     * Builds the app folder on storagePath, then replaces the first match of storagePath with
     * activePath. For example, "/storage/emulated/0/" with active "/storage/sdcard1/" gives the
     * app folder under "/storage/sdcard1/". The result is cached until setActivePath clears it.
     */
    public String getAppDataDir() {
        final String appStorageDir = this.getAppStorageDir();
        if (StringUtils.isEmpty(appStorageDir)) {
            return null;
        }
        synchronized (this.lock) {
            if (this.cachedAppDataDir == null) {
                this.cachedAppDataDir = appStorageDir.replaceFirst(this.storagePath, this.activePath);
            }
            return this.cachedAppDataDir;
        }
    }
    
    /**
     * An out-of-range index gives null. dataDirFlags picks the active-volume root or the storage
     * root, then the directory name is appended. Indexes listed in writableDirs are created and
     * checked for write access.
     */
    public String getDirPath(final int n) {
        if (n < 0 || n >= StorageDirConfig.dirNames.length) {
            return null;
        }
        
        final String dirName = StorageDirConfig.dirNames[n];
        File dir = null;

        String appDirPath = StorageDirConfig.dataDirFlags[n] ? this.getAppDataDir() : this.getAppStorageDir();
        if (StringUtils.isEmpty(appDirPath)) {
        	appDirPath = null;
        } else {
            final String s2 = appDirPath + dirName;
            appDirPath = s2;
            if (StorageDirConfig.writableDirs.contains(n)) {
                final File file = new File(s2);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Fall back to a resolved path or the app's private directory when this one is not writable
                if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
                	String MyPath = StoragePathManager.resolvePath(s2, false);
                    if (!TextUtils.isEmpty(MyPath)) {
                        final File file2 = new File(MyPath);
                        if (file2.exists() && file2.isDirectory() && file2.canWrite()) {
                            appDirPath = MyPath;
                        }
                        else {
                            // dirName must contain a separator here, because indexOf would return
                            // -1 and substring would throw. A name such as "song/" yields "song",
                            // and getDir returns the app's private directory of that name, created
                            // if needed with mode 0 (private).
                            final String s3 = dirName.substring(0, dirName.indexOf(File.separator));
                            dir = StorageManager2.context.getDir(s3, 0);
                            appDirPath = dir.getAbsolutePath() + File.separator;
                        }
                    }
                    else {
                        final String s4 = dirName.substring(0, dirName.indexOf(File.separator));
                        dir = StorageManager2.context.getDir(s4, 0);
                        appDirPath = dir.getAbsolutePath() + File.separator;
                    }
                }
            }
        }
        // Paths returned from the fallback branches end with a separator, like the others.
        return appDirPath;
    }
    
    /**
     * A plain file at the app folder path on any volume would block directory creation, so it is
     * deleted; a missing path or an existing directory is left alone.
     */
    private void cleanupInvalidDirs() {
        for (final StorageVolume storageVolume : this.volumeList) {
            final SafeFile safeFile = new SafeFile(storageVolume.getPath() + "qqmusiclocalplayer");
            if (!safeFile.exists() || safeFile.isDirectory()) {
                continue;
            }
            LogUtil.i("StorageManager", "qqmusic exist, but not a dir.");
            boolean b = false;
            try {
                b = safeFile.deleteNow();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.w("StorageManager", ex.toString());
            }
            LogUtil.i("StorageManager", "delete " + safeFile.getPath() + (b ? " successfully" : " failed"));
        }
    }
}
