/*
 * Keeps a bounded cache of downloaded songs in the type-26 directory and persists the tracked
 * paths in SharedPreferences as one string joined by "@;". cachedPaths is ordered oldest first:
 * addPath moves a path to the end and evicts from the front when the song count or directory size
 * exceeds limits that updateLimits derives from free storage. cacheSong moves a finished temp file
 * to a path built from the quality and song key, updates the song, broadcasts the addition and
 * records the path. pruneMissing reconciles the list with the directory, list access goes through
 * the lock object, and setContext drops the singleton so it is rebuilt.
 */
package com.tencent.qqmusicsdk.player.online;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StatFs;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;
import com.tencent.qqmusicsdk.storage.CacheFile;
import com.tencent.qqmusicsdk.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class SongCache {
   /**
    * Searched in this order by getCachedQuality, so the highest cached quality is found first.
    */
   private static final int[] qualityLevels = new int[]{800, 700, 192, 128, 96, 48, 24};
   private static SongCache instance = null;
   private static Context context = null;
   /**
    * Tracked cache files, oldest first; guarded by lock.
    */
   private ArrayList<String> cachedPaths = new ArrayList();
   private long maxCacheMb;
   private int maxSongCount;
   private SharedPreferences prefs;
   private final Object lock = new Object();

   /**
    * Without a context, the limits, prefs and list stay unset, and readPrefs then falls back to an
    * empty string.
    */
   private SongCache() {
      // setContext also clears instance, which getInstance overwrites with this object as soon as
      // the constructor returns.
      setContext(QQMusicServiceBindHelper.getContext());

      if(context != null) {
         this.maxSongCount = 20;
         this.maxCacheMb = 100L;
         this.prefs = context.getSharedPreferences("lastplaysong", 0);
         this.loadPaths();
         this.pruneMissing();
      }
   }

   public static synchronized SongCache getInstance() {
      if(instance == null) {
         instance = new SongCache();
      }

      return instance;
   }

   /**
    * Drops the singleton, so the next getInstance builds a new one with the new context.
    */
   public static void setContext(Context newContext) {
      instance = null;
      context = newContext;
   }

   /**
    * Decides whether to keep the new file. If the song's current path is in the cache with a lower
    * type than quality, it is replaced. Otherwise an existing file at the song's path wins and
    * tempFile is deleted. Example: type 128 cached and quality 192 replaces it; type 192 with an
    * existing file at its path keeps that file.
    */
   public void cacheSong(CacheFile tempFile, SongInfo song, int quality) {
      boolean replace = true;
      boolean checkExisting;
      // a lower-quality cached copy is always replaced
      if(song.getType() < quality && isCachePath(song.getPath())) {
         checkExisting = false;
      } else {
         checkExisting = replace;
      }

      if(checkExisting) {
         String oldPath = song.getPath();
         if(oldPath != null) {
            CacheFile oldFile = new CacheFile(oldPath);
            if(oldFile.exists()) {
               replace = false;
            }
         }

         if(!replace) {
            if(tempFile != null) {
               tempFile.delete();
            }

            return;
         }
      }

      // Reconciles list and directory first, so the eviction in addPath works on files that exist.
      this.pruneMissing();
      String cachePath = buildCachePath(song, quality);
      // On a failed move, the temp file is deleted and the song keeps its old type and path.
      if(this.commitFile(tempFile, cachePath)) {
         // The committed quality becomes the song's type, which later cacheSong calls compare
         // against.
         song.setType(quality);
         song.setPath(cachePath);
         Intent intent = new Intent("com.tencent.qqmusicplayerprocess.audio.playermanager.CacheSongManager.ACTION_CACHE_ADD");
         intent.putExtra("SongInfomation", song);
         if(context != null) {
            context.sendBroadcast(intent);
         }
         this.addPath(cachePath);
         StringBuilder message = (new StringBuilder()).append("onlineplayer save cache donwload_file_type is:").append(quality).append(" and songName is:").append(song.getTitle());
         PlayerLog.debug("CacheSongManager", message.append(" and path is:").append(cachePath).toString());
      } else {
         if(tempFile != null) {
            tempFile.delete();
         }

         PlayerLog.debug("CacheSongManager", "rename fail");
      }
   }

   /**
    * Deletes any file already at targetPath before moving; returns false for a null target, a
    * missing source or an exception.
    */
   private boolean commitFile(CacheFile source, String targetPath) {
      boolean moved = false;
      if(targetPath != null) {
         CacheFile target = new CacheFile(targetPath);

         try {
            if(target.exists()) {
               target.delete();
            }

            boolean sourceExists = source.exists();
            moved = false;
            if(sourceExists) {
               moved = source.moveTo(target);
            }
         } catch (Exception e) {
            PlayerLog.errorWithThrowable("CacheSongManager", e);
         }
      }

      return moved;
   }

   // deletes untracked files in the cache directory and forgets tracked paths whose file is gone
   private void pruneMissing() {
      Object lockObject = this.lock;
      synchronized(lockObject) {
         // Paths found in the directory that are also tracked.
         ArrayList existing = new ArrayList();

         int index;
         try {
            CacheFile cacheDir = new CacheFile(StoragePaths.getTypePath(26));
            if(cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
               CacheFile[] files = cacheDir.listSafeFiles();
               if(files != null) {
                  for(int i = 0; i < files.length; ++i) {
                     if(files[i] != null && files[i].exists()) {
                        String path = files[i].getDisplayPath();
                        if(path != null) {
                           boolean tracked = false;
                           Iterator iterator = this.cachedPaths.iterator();

                           while(iterator.hasNext()) {
                              boolean same = path.equals(iterator.next());
                              if(same) {
                                 tracked = true;
                              }
                           }

                           if(tracked) {
                              existing.add(path);
                           } else {
                              files[i].delete();
                           }
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         index = 0;

         try {
            // After each removal, index is decremented so that the element shifted into that slot
            // is checked next.
            while(index >= 0) {
               if(index >= this.cachedPaths.size()) {
                  break;
               }

               if(!existing.contains(this.cachedPaths.get(index))) {
                  this.cachedPaths.remove(index);
                  --index;
               }

               ++index;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Example: stored "a@;b@;" yields [a, b]; a trailing part without a separator is also added,
    * and empty parts are skipped.
    */
   private void loadPaths() {
      Object lockObject = this.lock;
      synchronized(lockObject) {
         String data = this.readPrefs();

         for(int separator = data.indexOf("@;"); separator != -1; separator = data.indexOf("@;")) {
            String path = data.substring(0, separator);
            if(path.length() > 0) {
               this.cachedPaths.add(path);
            }

            data = data.substring(separator + "@;".length());
         }

         if(data.length() > 0) {
            this.cachedPaths.add(data);
         }

      }
   }

   public void clearCache() {
      Object lockObject = this.lock;
      synchronized(lockObject) {
         // The list is replaced, so savePaths afterwards stores an empty string.
         this.cachedPaths = new ArrayList();

         try {
            CacheFile cacheDir = new CacheFile(StoragePaths.getTypePath(26));
            if(cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
               CacheFile[] files = cacheDir.listSafeFiles();
               if(files != null) {
                  for(int i = 0; i < files.length; ++i) {
                     if(files[i] != null && files[i].exists()) {
                        String path = files[i].getDisplayPath();
                        if("" == null || !"".equals(path)) {
                           files[i].delete();
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.savePaths();
   }

   private void savePaths() {
      Object lockObject = this.lock;
      synchronized(lockObject) {
         StringBuffer buffer = new StringBuffer("");

         for(int i = 0; i < this.cachedPaths.size(); ++i) {
            // Each path is followed by the separator, matching what loadPaths splits on.
            buffer.append((String)this.cachedPaths.get(i)).append("@;");
         }

         this.writePrefs(buffer.toString());
      }
   }

   private void writePrefs(String data) {
      if(this.prefs != null && data != null) {
         SharedPreferences.Editor editor = this.prefs.edit();
         editor.putString("lastplaysongdatas", data);
         editor.commit();
      }

   }

   private String readPrefs() {
      return this.prefs != null?this.prefs.getString("lastplaysongdatas", ""):"";
   }

   /**
    * Returns the first quality whose built cache path is tracked, read back from the first three
    * characters of the file name; returns 0 when none matches or the song is null.
    */
   public int getCachedQuality(SongInfo song) {
      int quality = 0;
      if(song != null) {
         int[] levels = qualityLevels;
         for(int level : levels) {
            String path = buildCachePath(song, level);
            if(path != null) {
               synchronized(this.lock) {
                  if(this.cachedPaths.contains(path)) {
                     // the file name starts with the three-digit quality
                     String prefix = path.substring(path.lastIndexOf(File.separator) + 1).substring(0, 3);
                     try {
                        // Example: quality 96 gives a name starting "096", which parses to 96; 800
                        // gives "800".
                        quality = Integer.parseInt(prefix);
                        return quality;
                     } catch (Exception e) {
                        PlayerLog.errorWithThrowable("CacheSongManager", e);
                        return quality;
                     }
                  }
               }
            }
         }
      }

      return quality;
   }

   public static String buildCachePath(SongInfo song, int quality) {
      // The file name is the quality, with one leading zero when it is 100 or less, then the song
      // key, then .ape.mqcc for 800, .flac.mqcc for 700 or .mqcc otherwise; quality 48 and key k
      // give "048k.mqcc".
      return song == null ? null : StoragePaths.getTypePath(26) + (quality > 100?quality + "":"0" + quality) + song.getKey() + (quality == 800?".ape" + ".mqcc":(quality == 700?".flac" + ".mqcc":".mqcc"));
   }

   private void addPath(String path) {
      // Limits are refreshed from free storage on each add, so eviction can shrink the cache when
      // space runs low.
      this.updateLimits();
      Object lockObject = this.lock;
      synchronized(lockObject) {
         if(path != null) {
            // Re-adding a path moves it to the newest end.
            if(this.cachedPaths.contains(path)) {
               this.cachedPaths.remove(path);
            }

            this.cachedPaths.add(path);
            // Example: with maxSongCount 2 and three paths, the oldest is removed and its file
            // deleted.
            if(this.cachedPaths.size() > this.maxSongCount) {
               int excess = this.cachedPaths.size() - this.maxSongCount;

               for(int i = excess; i > 0; --i) {
                  String oldest = (String)this.cachedPaths.remove(0);
                  if(oldest != null) {
                     CacheFile oldFile = new CacheFile(oldest);
                     try {
                        if(oldFile.exists()) {
                           oldFile.delete();
                        }
                     } catch (Exception e) {
                        PlayerLog.errorWithThrowable("CacheSongManager", e);
                     }
                  }
               }
            }

            // Then evicts the oldest files until the directory size in whole MB is within
            // maxCacheMb; the new file itself is evicted if it alone exceeds the limit.
            while(this.getCacheSizeMb() > this.maxCacheMb && !this.cachedPaths.isEmpty()) {
               String oldest = (String)this.cachedPaths.remove(0);
               if(oldest != null) {
                  CacheFile oldFile = new CacheFile(oldest);
                  try {
                     if(oldFile.exists()) {
                        oldFile.delete();
                     }
                  } catch (Exception e) {
                     PlayerLog.errorWithThrowable("CacheSongManager", e);
                  }
               }
            }
         }
      }

      this.savePaths();
   }

   private void updateLimits() {
      // More than 200 MB free allows 100 MB and 20 songs; otherwise the limits are 30 MB and 2
      // songs.
      if(this.getAvailableMb() > 200L) {
         this.maxCacheMb = 100L;
         this.maxSongCount = 20;
      } else {
         this.maxCacheMb = 30L;
         this.maxSongCount = 2;
      }

   }

   private long getAvailableMb() {
      StatFs stat = new StatFs(StoragePaths.getRootPath());
      long blockSize = (long)stat.getBlockSize();
      // Available blocks times block size, truncated to whole MB.
      return stat.getAvailableBlocks() * blockSize / 1024L / 1024L;
   }

   private long getCacheSizeMb() {
      // Sums every file in the cache directory, tracked or not, truncated to whole MB.
      File[] files = (new File(StoragePaths.getTypePath(26))).listFiles();
      long total = 0L;
      File[] list = files;
      int count = list.length;

      for(int i = 0; i < count; ++i) {
         File file = list[i];
         total += file.length();
      }

      return total / 1024L / 1024L;
   }

   public static boolean isCachePath(String path) {
      // A substring test: any path containing the cache directory path counts as a cache path.
      return path != null && path.indexOf(StoragePaths.getTypePath(26)) != -1;
   }
}
