/*
 * Static entry point to the storage paths, backed by one StorageManager2 created in init with
 * config persistence on. Until init runs, getTypePath and getRootPath fall back to
 * qqmusiclocalplayer under the external storage directory. In that state remapPath and
 * getVolumePaths return null, and getVolumeSpace returns 0.
 */
package com.tencent.qqmusicsdk.storage;

import com.tencent.storage.StorageDirConfig;

import android.content.Context;
import android.os.Environment;

import com.tencent.storage.PathUtils;
import com.tencent.qqmusicsdk.net.NetUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class StoragePaths {

    private static Context context;
    private static StorageManager2 manager;

    public StoragePaths() {
    }

    public static void init(Context ctx) {
        context = ctx;
        manager = new StorageManager2(context, true);
    }

    /**
     * Never returns null. A blank manager result switches to the external-storage fallback, and ""
     * is returned if that is blank too. type must be a valid dirNames index, because the fallback
     * indexes it unchecked.
     */
    public static String getTypePath(int type) {
        String ret = null;
        if (NetUtils.isBlank(ret) && manager != null)
            ret = manager.getTypePath(type);
        if (NetUtils.isBlank(ret)) {
            ret = PathUtils.normalizePath(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (!NetUtils.isBlank(ret))
                ret += "qqmusiclocalplayer" + File.separator + StorageDirConfig.dirNames[type];
        }
        if (ret == null)
            ret = "";
        return ret;
    }

    public static String getRootPath() {
        String ret = null;
        if (NetUtils.isBlank(ret) && manager != null)
            ret = manager.getRootDirectory();
        if (NetUtils.isBlank(ret)) {
            ret = PathUtils.normalizePath(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (!NetUtils.isBlank(ret))
                ret += "qqmusiclocalplayer" + File.separator;
        }
        if (ret == null)
            ret = "";
        return ret;
    }

    /**
     * Returns null without a manager; flag true also makes the manager switch to the remapped
     * volume, which CacheFile relocation relies on.
     */
    public static String remapPath(String path, boolean flag) {
        String ret = null;
        if (NetUtils.isBlank(ret))
            if (manager != null)
                ret = manager.remapPath(path, flag);
        return ret;
    }

    public static List<String> getVolumePaths() {
        if (manager != null)
            return manager.getVolumePaths();
        return null;
    }

    /**
     * Takes the first volume path, in the manager's order, that path contains, and returns that
     * volume's available space. It returns 0 for a null or empty path, no manager or no match.
     */
    public static long getVolumeSpace(String path) {
        if (path != null && !"".equals(path)) {
            List<String> list = getVolumePaths();
            if (list != null) {
                Iterator<String> iterator = list.iterator();
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    if (path.contains(str))
                        return StorageUtils.getAvailableSpace(str);
                }
            }
        }
        return 0L;
    }

}
