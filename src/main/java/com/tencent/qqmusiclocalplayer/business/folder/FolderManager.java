/*
 * Maps integer folder types to shared BaseFolderManager instances and invalidates them when device
 * media changes. getFolder tests four high bits in order and caches one manager per family,
 * retyping it for the requested type; the first family instead caches a manager per exact type.
 * register attaches MediaChangeObserver to external audio, whose changes schedule SafeAnchorTask,
 * which rescans and calls notifyDataChanged to clear every cached manager and notify its
 * listeners. The static state is shared by all callers, and folders is guarded by lock.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.Context;
import android.database.ContentObserver;
import android.provider.MediaStore;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

public class FolderManager
{
  private static Context appContext = null;
  /**
   * Task created by the latest scheduleAnchor; SafeAnchorTask cancels it through this field.
   */
  static SafeAnchorTask anchorTask = null;
    private static LinkedHashMap<Integer, BaseFolderManager> folders = new LinkedHashMap();
  private static Object lock = new Object();
  /**
   * True while no rescan is pending. MediaChangeObserver sets it to false when scheduling, and
   * SafeAnchorTask sets it back.
   */
  static boolean safeAnchor = true;
  /**
   * Runs on a daemon timer thread, so pending tasks do not keep the process alive.
   */
  private static Timer timer = new Timer(true);
    private static ContentObserver observer = new MediaChangeObserver(null);

  // The high bits of the type select the folder family; folders are cached per type or family.
  public static BaseFolderManager getFolder(int paramInt)
  {
    BaseFolderManager localBaseFolderManager;
    synchronized (lock)
    {
      // The bits are tested in this order, so a type with several of them set, such as 0x30000000,
      // is handled as the 0x10000000 family.
      if ((0x10000000 & paramInt) != 0)
      {
        localBaseFolderManager = (BaseFolderManager)folders.get(Integer.valueOf(paramInt));
        if (localBaseFolderManager == null)
        {
          Context localContext2 = MusicApplication.getAppContext();
          switch (paramInt)
          {
            // Any other type in this family gets a new DefaultFolderManager typed 268435456 on
            // each call, and that manager is not stored in the cache.
            default:
              localBaseFolderManager = new DefaultFolderManager(MusicApplication.getAppContext(), 268435456);
              break;
            case 268435456:
            {
                localBaseFolderManager = new LocalFolderManager(localContext2, paramInt);
                folders.put(Integer.valueOf(paramInt), localBaseFolderManager);
            }
            break;
            case 268435457:
              localBaseFolderManager = new RecentPlayFolderManager(localContext2, paramInt);
              folders.put(Integer.valueOf(paramInt), localBaseFolderManager);
              break;
            case 268435458:
              localBaseFolderManager = new LastPlaySongFolderManager(localContext2, paramInt);
              folders.put(Integer.valueOf(paramInt), localBaseFolderManager);
              break;
            case 268435459:
              localBaseFolderManager = new MyFavFolderManager(localContext2, paramInt);
              folders.put(Integer.valueOf(paramInt), localBaseFolderManager);
              break;
            case 268435460:
              localBaseFolderManager = new TopSongFolderManager(localContext2, paramInt);
              folders.put(Integer.valueOf(paramInt), localBaseFolderManager);
              break;
          }
        }
        return localBaseFolderManager;
      }
      if ((paramInt & 0x20000000) != 0)
      {
        localBaseFolderManager = (BaseFolderManager)folders.get(Integer.valueOf(536870912));
        if (localBaseFolderManager == null)
        {
          Context localContext1 = MusicApplication.getAppContext();
          localBaseFolderManager = new PlaylistSongFolderManager(localContext1, paramInt);
          folders.put(Integer.valueOf(536870912), localBaseFolderManager);
        }
        // The family's single manager is retyped for the request. setFolderType clears its caches
        // when the type differs, so switching between two playlists reloads each time.
        if (paramInt != 536870912)
          localBaseFolderManager.setFolderType(paramInt);
        return localBaseFolderManager;
      }
      if ((1073741824 & paramInt) != 0)
      {
        localBaseFolderManager = (BaseFolderManager)folders.get(Integer.valueOf(1073741824));
        if (localBaseFolderManager == null)
        {
          Context localContext = MusicApplication.getAppContext();
          localBaseFolderManager = new AlbumFolderManager(localContext, paramInt);
          folders.put(Integer.valueOf(1073741824), localBaseFolderManager);
        }
        // Unlike the playlist branch, this calls setFolderType even for the bare family value; the
        // caches are still cleared only on a change.
        localBaseFolderManager.setFolderType(paramInt);
        return localBaseFolderManager;
      }
      if ((paramInt & 0x80000000) != 0)
      {
        localBaseFolderManager = (BaseFolderManager)folders.get(Integer.valueOf(-2147483648));
        if (localBaseFolderManager == null)
        {
          localBaseFolderManager = new FavoriteFolderManager(MusicApplication.getAppContext(), paramInt);
          folders.put(Integer.valueOf(-2147483648), localBaseFolderManager);
        }
        localBaseFolderManager.setFolderType(paramInt);
        return localBaseFolderManager;
      }
    }
    // A type with none of the four bits set, such as 0, gets a fresh, uncached EmptyFolderManager.
    localBaseFolderManager = new EmptyFolderManager(MusicApplication.getAppContext(), 0x10000000);
    return localBaseFolderManager;
  }

  /**
   * Invalid songs are removed from the player first, and any failure there is printed and ignored.
   * Then, under the lock, each cached manager is cleared and notified, so listeners run while the
   * lock is held.
   */
  public static void notifyDataChanged()
  {
    LogUtil.i("FolderManager", "notifyDataChanged");
    try
    {
      PlayerHelper.getInstance().removeInvalidSongs();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    synchronized (lock)
    {
          Iterator localIterator = folders.entrySet().iterator();
          while (localIterator.hasNext())
          {
              BaseFolderManager localBaseFolderManager = (BaseFolderManager) ((Map.Entry) localIterator.next()).getValue();
              localBaseFolderManager.clearAll();
              localBaseFolderManager.notifyListeners();
          }
    }
  }

  public static void register(Context paramContext)
  {
    appContext = paramContext;
    // The true argument also reports changes to URIs below the external audio content URI.
    appContext.getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
  }

  static void scheduleAnchor()
  {
    anchorTask = new SafeAnchorTask();
    // Fires once, after 3000 ms, on the timer thread.
    timer.schedule(anchorTask, 3000L);
  }

  /**
   * Failures, including a null context when register was never called, are printed and swallowed.
   */
  public static void unregister()
  {
    try
    {
      appContext.getContentResolver().unregisterContentObserver(observer);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
