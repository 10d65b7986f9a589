/*
 * Static, stateless helpers that StorageManager2 calls in order: detectVolumes, then
 * resolveVolumePaths, then sortVolumes. Detection tries the storage service's hidden methods
 * first. It adds mount points only when /proc/mounts and vold.fstab together yield more volumes,
 * and falls back to Environment when nothing is found. Volumes with no positive total space, or
 * with a state other than "mounted", are dropped. On API 19+ with several volumes, primary flags
 * are reassigned by write tests, and removable volumes may be pointed at app-specific directories.
 * sortVolumes orders the result with StorageVolumeComparator.
 */
package com.tencent.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.tencent.encoding.LogUtil;
import com.tencent.encoding.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Scanner;

/*
 * Detects mounted storage volumes via reflection, system mount files and the Android API.
 */
public class StorageUtils
{
    public static HashSet<StorageVolume> detectVolumes(final Context context) {
        final HashSet<StorageVolume> set = new HashSet<StorageVolume>();
        try {
            // The reflection path runs only on API 14 and later; any Exception or Error in it is
            // printed, and detection continues with the mount files.
            if (Build.VERSION.SDK_INT >= 14) {
                
                // "storage" is the storage service name passed to getSystemService.
                final StorageManager storageManager = (StorageManager)context.getSystemService("storage");
                if (storageManager != null) {
                    // getVolumeList and getVolumeState are looked up by reflection because they
                    // are not part of the public API.
                    final Method method = storageManager.getClass().getMethod("getVolumeList", (Class<?>[])new Class[0]);
                    final Method method2 = storageManager.getClass().getMethod("getVolumeState", String.class);
                    if (method != null && method2 != null) {
                        final Object[] array = (Object[])method.invoke(storageManager, new Object[0]);
                        if (array != null) {
                            for (int length = array.length, i = 0; i < length; ++i) {                                   
                                // Each element is turned into a volume from its toString(); only
                                // volumes whose queried state is exactly "mounted" are kept.
                                final StorageVolume storageVolume = new StorageVolume(array[i].toString());
                                final String s = (String)method2.invoke(storageManager, PathUtils.normalizeMountPath(storageVolume.getPath()));
                                if (s != null && s.equals("mounted")) {
                                    
                                    storageVolume.setState(s);
                                    set.add(storageVolume);
                                    LogUtil.i("StorageUtils", "StorageVolume From Reflect: " + storageVolume.toString());
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        catch (Error error) {
            error.printStackTrace();
        }
        LogUtil.i("StorageUtils", "StorageVolume Size Form Reflect: " + set.size());
        final ArrayList<String> mountPoints = readMountPoints();
        final HashMap<String, StorageVolume> buildVolumeMap = buildVolumeMap(mountPoints);
        // Mount-file volumes are merged only when that source found more volumes than reflection.
        // Paths already present are removed first to avoid duplicates. For example, if reflection
        // gave "/storage/sdcard0" and the map has that plus "/mnt/extsd", only "/mnt/extsd" is
        // added.
        if (buildVolumeMap.size() > set.size()) {
            final Iterator<StorageVolume> iterator = set.iterator();
            while (iterator.hasNext()) {
                final StorageVolume storageVolume2 = iterator.next();
                if (buildVolumeMap.containsKey(storageVolume2.getPath())) {
                    buildVolumeMap.remove(storageVolume2.getPath());
                }
            }
            final Iterator<StorageVolume> iterator2 = buildVolumeMap.values().iterator();
            while (iterator2.hasNext()) {
                final StorageVolume storageVolume3 = iterator2.next();
                set.add(storageVolume3);
                LogUtil.i("StorageUtils", "StorageVolume From System File: " + storageVolume3.toString());
            }
        }
        // Last resort: the external storage directory with its current state.
        if (set.size() == 0) {
            final StorageVolume storageVolume4 = new StorageVolume(Environment.getExternalStorageDirectory().getPath(), true, false, Environment.getExternalStorageState());
            set.add(storageVolume4);
            LogUtil.i("StorageUtils", "StorageVolume From Android API: " + storageVolume4.toString());
        }
        // Filtering runs after every source, so even the fallback volume can be dropped, leaving
        // an empty set.
        removeUnavailable(set);
        if (set.size() > 1 && Build.VERSION.SDK_INT >= 19) {
            ensureInnerSdCardWritable(set);
        }
        return set;
    }
    
    private static void removeUnavailable(final HashSet<StorageVolume> set) {
        if (set != null) {
            final Iterator<StorageVolume> iterator = set.iterator();
            while (iterator != null && iterator.hasNext()) {
                final StorageVolume storageVolume = iterator.next();
                // A null state is kept; getTotalSpace returns -1 on failure, so such volumes are
                // removed.
                if (getTotalSpace(storageVolume.getPath()) <= 0L || (storageVolume.getState() != null && !storageVolume.getState().equalsIgnoreCase("mounted"))) {
                    iterator.remove();
                }
            }
        }
    }
    
    public static long getTotalSpace(final String s) {
        long n = -1L;
        if (s != null && s.length() != 0) {
            try {
                final StatFs statFs = new StatFs(s);
                // The block count is cast to long first so the product is computed in long. For
                // example, 4096 bytes × 16,000,000 blocks is about 65.5e9, far beyond the int
                // range.
                n = statFs.getBlockSize() * (long)statFs.getBlockCount();
            }
            catch (Exception ex) {}
        }
        return n;
    }
    
    private static ArrayList<String> readMountPoints() {
        final ArrayList<String> list = new ArrayList<String>(10);
        final ArrayList<String> list2 = new ArrayList<String>(5);
        try {
            final File file = new File("/proc/mounts");
            if (file.exists()) {
                final Scanner scanner = new Scanner(file);
                while (scanner.hasNext()) {
                    final String nextLine = scanner.nextLine();
                    // On these lines the second space-separated field is the mount point.
                    if (nextLine.startsWith("/dev/block/vold/")) {
                        final String s = nextLine.split(" ")[1];
                        if (s != null) {
                            list.add(s);
                        }
                    }
                }
                scanner.close();
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        try {
            final File file2 = new File("/system/etc/vold.fstab");
            if (file2.exists()) {
                final Scanner scanner2 = new Scanner(file2);
                try {
                while (scanner2.hasNext()) {
                    final String nextLine2 = scanner2.nextLine();
                    if (nextLine2.startsWith("dev_mount")) {
                        // The third whitespace field is the mount point, cut at ":". For example,
                        // "dev_mount sdcard /mnt/sdcard:32 auto" gives "/mnt/sdcard".
                        String s2 = nextLine2.split("\\s+")[2];
                        if (s2.contains(":")) {
                            s2 = s2.substring(0, s2.indexOf(":"));
                        }
                        list2.add(s2);
                    }
                }
                } finally {
                    scanner2.close();
                }
            }
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
        }
        // Only mount points listed in both files are kept, so a missing vold.fstab leaves the list
        // empty. The --i after remove keeps the next element from being skipped.
        for (int i = 0; i < list.size(); ++i) {
            if (!list2.contains((String)list.get(i))) {
                list.remove(i);
                --i;
            }
        }
        return list;
    }
    
    private static HashMap<String, StorageVolume> buildVolumeMap(final ArrayList<String> list) {
        final HashMap<String, StorageVolume> hashMap = new HashMap<String, StorageVolume>();
        if (list != null && !list.isEmpty()) {
            // The first mount point gets the (true, false) flags and the rest (false, true); the
            // map is keyed by path, so a repeated path keeps its last entry.
            hashMap.put(list.get(0), new StorageVolume(list.get(0), true, false, "mounted"));
            for (int i = 1; i < list.size(); ++i) {
                hashMap.put(list.get(i), new StorageVolume(list.get(i), false, true, "mounted"));
            }
        }
        return hashMap;
    }
    
    public static HashSet<StorageVolume> resolveVolumePaths(final Context context, final HashSet<StorageVolume> set) {
        // With one volume or below API 19, the input set is returned unchanged.
        if (set.size() > 1 && Build.VERSION.SDK_INT >= 19) {
            return convertPathForAndroid44(context, set);
        }
        return set;
    }
    
    /**
     * Every volume is copied, so the input set is not modified. Non-removable volumes, and all
     * volumes when getExternalFilesDir returns null, keep their path.
     */
    private static HashSet<StorageVolume> convertPathForAndroid44(final Context context, final HashSet<StorageVolume> set) {
        final HashSet<StorageVolume> set2 = new HashSet<StorageVolume>();
        final String s = "Android/data/" + context.getPackageName() + "/files/";
        if (set != null && set.size() > 1) {
            for (final StorageVolume storageVolume : set) {
                final StorageVolume storageVolume2 = new StorageVolume(storageVolume);
                if (storageVolume2.getPath() != null && storageVolume2.isRemovable()) {
                    final File extExternalStorageFilesDir = context.getExternalFilesDir((String)null);
                    if (extExternalStorageFilesDir != null) {
                        final String absolutePath = extExternalStorageFilesDir.getAbsolutePath();
                        LogUtil.i("StorageUtils", "extSdCardFilesDir: " + absolutePath);
                        String s2;
                        try {
                            // The suffix from "Android/data" onward is taken from the app's
                            // external files dir. For example,
                            // "/storage/emulated/0/Android/data/com.x/files" on volume
                            // "/storage/sdcard1/" gives
                            // "/storage/sdcard1/Android/data/com.x/files/". If "Android/data" is
                            // absent, indexOf returns -1, substring throws, and the built
                            // "Android/data/<package>/files/" suffix is used instead.
                            s2 = storageVolume2.getPath() + absolutePath.substring(absolutePath.indexOf("Android" + File.separator + "data"), absolutePath.length()) + File.separator;
                        }
                        catch (IndexOutOfBoundsException ex) {
                            s2 = storageVolume2.getPath() + s;
                        }
                        LogUtil.i("StorageUtils", "Android44 Path: " + s2);
                        final File file = new File(s2 + "qqmusiclocalplayer");
                        // The branch runs only when the app folder did not exist and could not be
                        // created.
                        if (!file.exists() && !file.mkdirs()) {
                            LogUtil.w("StorageUtils", "Path mkdirs error!!");
                            // Default path first; any getExternalFilesDirs entry that contains the
                            // original volume path then overrides it, and the last such entry
                            // wins.
                            storageVolume2.setPath(storageVolume2.getPath() + s);
                            try {
                                // getExternalFilesDirs is called by reflection, and any failure
                                // leaves the default path in place.
                                final File[] array = (File[])Context.class.getMethod("getExternalFilesDirs", String.class).invoke(context, (String)null);
                                if (array != null) {
                                    LogUtil.i("StorageUtils", "size of externalFiles: " + array.length);
                                    for (final File file2 : array) {
                                        LogUtil.i("StorageUtils", "External File Path: " + file2.getAbsolutePath());
                                        if (file2.getAbsolutePath().contains(storageVolume.getPath())) {
                                            storageVolume2.setPath(file2.getAbsolutePath());
                                            LogUtil.i("StorageUtils", "volume setPath: " + file2.getAbsolutePath());
                                        }
                                    }
                                }
                                else {
                                    LogUtil.w("StorageUtils", "getExternalFilesDirs result is null!!");
                                }
                            }
                            catch (Exception ex2) {
                                ex2.printStackTrace();
                                LogUtil.w("StorageUtils", "getExternalFilesDirs invoke failed: " + ex2.getMessage());
                            }
                        }
                        else if (file.canWrite() && file.canRead()) {
                            storageVolume2.setPath(s2);
                        }
                        else {
                            LogUtil.w("StorageUtils", "Path Can't Write Or Read!! canRead: " + file.canRead() + " canWrite: " + file.canWrite());
                            storageVolume2.setPath(storageVolume2.getPath() + s);
                        }
                    }
                }
                set2.add(storageVolume2);
                LogUtil.i("StorageUtils", "convertPathForAndroid44 add: " + storageVolume2.toString());
            }
        }
        return set2;
    }
    
    /**
     * The loop overwrites b and path on each non-removable volume, so the last one in iteration
     * order decides. If it is writable, nothing changes. Otherwise the first writable volume gets
     * setPrimary(false) and all others setPrimary(true). If none is writable, the remembered
     * non-removable volume (or, when there is none, the first volume) is reset to
     * setPrimary(false).
     */
    private static void ensureInnerSdCardWritable(final HashSet<StorageVolume> set) {
        boolean b = true;
        String path = "";
        for (final StorageVolume storageVolume : set) {
            if (!storageVolume.isRemovable()) {
                b = isWritable(storageVolume.getPath());
                path = storageVolume.getPath();
            }
        }
        LogUtil.i("StorageUtils", "innerSdCard writable: " + b);
        if (!b) {
            boolean b2 = true;
            for (final StorageVolume storageVolume2 : set) {
                if (b2 && isWritable(storageVolume2.getPath())) {
                    storageVolume2.setPrimary(false);
                    LogUtil.i("StorageUtils", "inner path: " + storageVolume2.getPath());
                    b2 = false;
                }
                else {
                    storageVolume2.setPrimary(true);
                    LogUtil.i("StorageUtils", "outer path: " + storageVolume2.getPath());
                }
            }
            if (b2) {
                LogUtil.i("StorageUtils", "need to reset inner sdcard!!");
                if (!"".equals(path)) {
                    final Iterator<StorageVolume> iterator2 = set.iterator();
                    while (iterator2.hasNext()) {
                        final StorageVolume storageVolume3 = iterator2.next();
                        if (storageVolume3.getPath().equals(path)) {
                            storageVolume3.setPrimary(false);
                            break;
                        }
                    }
                }
                else {
                    final Iterator<StorageVolume> iterator3 = set.iterator();
                    if (iterator3.hasNext()) {
                        iterator3.next().setPrimary(false);
                    }
                }
            }
        }
    }
    
    private static boolean isWritable(final String s) {
        final boolean b = true;
        // Probe directory on the volume; it is created only if absent.
        final SafeFile safeFile = new SafeFile(PathUtils.normalizePath(s) + "qqmusic/song/");
        final SafeFile safeFile2 = new SafeFile(PathUtils.normalizePath(s) + "qqmusic/song/writableTest.temp");
        try {
            boolean b2;
            try {
                if (!safeFile.exists()) {
                    b2 = safeFile.makeDirs() && safeFile.exists();
                }
                else {
                    // A probe directory that already existed leaves b2 false.
                    b2 = false;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            try {
                if (safeFile.exists() && !safeFile2.exists()) {
                    // The test file must be created inside the directory
                    if (safeFile2.delete() && safeFile2.exists()) {
                        return b;
                    }
                    return false;
                }
                return b2;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return b2;
            }
        }
        finally {
            // The test file is removed on every exit path, including early returns and exceptions.
            if (safeFile2.exists()) {
                safeFile2.deleteNow();
            }
        }
    }
    
    /**
     * Volumes with an empty path are skipped, and a null set gives an empty list; the result is a
     * new list sorted with s as the key path.
     */
    public static ArrayList<StorageVolume> sortVolumes(final HashSet<StorageVolume> set, final String s) {
        final ArrayList<StorageVolume> list = new ArrayList<StorageVolume>();
        if (set != null) {
            for (final StorageVolume storageVolume : set) {
                if (!StringUtils.isEmpty(storageVolume.getPath())) {
                    list.add(storageVolume);
                }
            }
        }
        Collections.sort(list, new StorageVolumeComparator(s));
        return list;
    }
}
