/*
 * Static front for a StorageManager2 created by init. Each path getter asks the manager first.
 * When the manager is absent or gives an empty string, the getter falls back to the external
 * storage root. The three path getters never return null; the empty string stands for no path.
 */
package com.tencent.storage;

import android.content.Context;
import android.os.Environment;

import com.tencent.encoding.StringUtils;

import java.io.File;
import java.util.List;

public class StoragePathManager
{
  private static StorageManager2 manager;
  private static Context context;

  /**
   * Must run before any lookup. Until then resolvePath and listPaths return null, and the getters
   * use only the fallback.
   */
  public static void init(Context paramContext){
    context = paramContext;
    manager = new StorageManager2(paramContext, true);
  }

  /**
   * paramInt indexes StorageDirConfig.dirNames in the fallback. For example, it gives external
   * storage root + "qqmusiclocalplayer" + separator + that name. It never returns null; the empty
   * string means no path could be found.
   */
  public static String getPathByType(int paramInt) {
    String str = null;
    // str is still null here, so the manager is always asked when it exists.
    if ((StringUtils.isEmpty(str)) && (manager != null)) {
      str = manager.getDirPath(paramInt);
    }
    if (StringUtils.isEmpty(str)) {
      str = PathUtils.withTrailingSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
      if (!StringUtils.isEmpty(str)) {
        str = str + "qqmusiclocalplayer" + File.separator + StorageDirConfig.dirNames[paramInt];
      }
    }
    if (str == null) {
      str = "";
    }
    return str;
  }

  /**
   * Returns the manager's storage path, or else the external storage root with a trailing
   * separator.
   */
  public static String getRootPath()
  {
    String str = null;
    if ((StringUtils.isEmpty(str)) && (manager != null)) {
      str = manager.getStoragePath();
    }
    if (StringUtils.isEmpty(str)) {
      str = PathUtils.withTrailingSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
    }
    if (str == null)
      str = "";
    return str;
  }

  /**
   * Like getRootPath, but the fallback appends the app's own folder and a separator.
   */
  public static String getAppPath()
  {
    String str = null;
    if ((StringUtils.isEmpty(str)) && (manager != null)) {
      str = manager.getAppStorageDir();
    }
    if (StringUtils.isEmpty(str)) {
      str = PathUtils.withTrailingSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
      if (!StringUtils.isEmpty(str)) {
        str = str + "qqmusiclocalplayer" + File.separator;
      }
    }
    if (str == null)
      str = "";
    return str;
  }

  /**
   * Delegates to the manager's prefix replacement. A null result means no replacement path, and
   * SafeFile then keeps its original path.
   */
  public static String resolvePath(String paramString, boolean paramBoolean) {
    String str = null;
    if ((StringUtils.isEmpty(str)) && (manager != null)) {
      str = manager.replaceStoragePrefix(paramString, paramBoolean);
    }
    return str;
  }

  public static List<String> listPaths() {
    if (manager != null) {
      return manager.getVolumeNames();
    }
    return null;
  }
}
