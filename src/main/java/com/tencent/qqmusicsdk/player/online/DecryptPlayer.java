/*
 * Plays a locally stored encrypted song by decrypting it to a temporary file instead of
 * downloading it. The parent player's download hooks are repurposed: startDownload and
 * triggerObserver launch a DecryptThread, which reads dataSource and writes to the path returned
 * by stopObserver, and stopDownload asks that thread to stop. When the cache file is released
 * after playback became ready, the decrypted temp file is moved into the type-23 directory under
 * the temp name without ".tmp". The song's path is then pointed at that file and the encrypted
 * source is deleted, unless the source already lies in the song cache.
 */
package com.tencent.qqmusicsdk.player.online;

import android.content.Context;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.storage.PathUtils;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.storage.CacheFile;
import com.tencent.qqmusicsdk.storage.StoragePaths;

public class DecryptPlayer extends OnlinePlayer {
   /**
    * Size of the encrypted source in bytes, read once in the constructor; DecryptThread reports it
    * as the total in byte progress.
    */
   long totalBytes = 0L;
   private DecryptThread decryptThread = new DecryptThread(this);

   public DecryptPlayer(Context context, SongInfo song, int type, String path, boolean enabled, SongCallback songCallback, PlayerCallback playerCallback) {
      super(context, song, type, path, enabled, songCallback, playerCallback, (com.tencent.qqmusicsdk.network.download.DownloadManager2)null);
      this.totalBytes = PathUtils.getFileSize(this.dataSource);
      this.isPaused = true;
      this.isSkipCache = true;
      this.isCancelled = true;
   }

   @Override
   protected boolean startDownload(long start, long end) {
      // A new thread is created only when the current one has its flag cleared and is no longer
      // alive, since a Thread object cannot be started twice; start and end are ignored because
      // the whole file is decrypted.
      if(!this.decryptThread.isRunning() && !this.decryptThread.isAlive()) {
         this.decryptThread = new DecryptThread(this);
         this.decryptThread.start();
      }

      return true;
   }

   @Override
   public void triggerObserver() {
      // Starts decryption from the beginning if no thread is active; the offsets passed are
      // unused.
      this.startDownload(0L, 0L);
   }

   @Override
   protected void stopDownload(long start, long end) {
      // Only clears the thread's flag; the copy loop sees it before its next read, and run then
      // reports -3 through onFinish.
      this.decryptThread.requestStop();
   }

   /**
    * Returns the decrypted output path, which is the type-30 directory plus buildTempPath for the
    * current song and play mode, and creates that directory when it is absent; it stops nothing.
    */
   @Override
   protected String stopObserver() {
      if(!(new CacheFile(StoragePaths.getTypePath(30))).exists()) {
         PathUtils.createDir(StoragePaths.getTypePath(30));
         StringBuilder message = (new StringBuilder()).append("dir is not exists,create it:");
         PlayerLog.debug("DecryptPlayer",message.append(StoragePaths.getTypePath(30)).toString());
      }

      String dir = StoragePaths.getTypePath(30);
      int mode = this.playMode;
      SongInfo song = this.songInfo;
      String path = dir + this.buildTempPath(song, false, mode);
      if(!(new CacheFile(path)).exists()) {
         PathUtils.createDir(StoragePaths.getTypePath(30));
      }

      return path;
   }

   @Override
   protected void releaseCacheFile() {
      // The decrypted copy is kept only when playback got ready and the source is not already a
      // song-cache file.
      if(this.isReady() && !SongCache.isCachePath(this.dataSource)) {
         String decryptedPath = this.stopObserver();
         SongInfo song = this.songInfo;
         String tempName = this.buildTempPath(song, false, this.playMode);
         // Example: song id 42 with play mode 700 gives "42.flac.tmp", which becomes "42.flac" in
         // the type-23 directory.
         String name = tempName.substring(0, tempName.length() - ".tmp".length());
         StringBuilder newPath = (new StringBuilder()).append(StoragePaths.getTypePath(23)).append(name);
         PlayerLog.debug("decryptfile","reback to normal song:" + name);
         // The song path is switched and the encrypted source deleted only after the move
         // succeeded, so a failed move leaves the source in place.
         if(this.moveDecrypted(decryptedPath, StoragePaths.getTypePath(23), name)) {
            this.songInfo.setPath(newPath.toString());
            CacheFile source = new CacheFile(this.dataSource);
            if(source.exists()) {
               source.delete();
            }
         }
      }

      super.releaseCacheFile();
   }

   /**
    * Builds the temp file name from the song id and a suffix chosen by quality: 700 adds
    * .flac.tmp, 800 adds .ape.tmp, any other value only .tmp; noTemp true returns null.
    */
   public String buildTempPath(SongInfo song, boolean noTemp, int quality) {
      String result;
      if(!noTemp) {
         StringBuilder builder = (new StringBuilder()).append(song.getId());
         String suffix;
         if(quality == 700) {
            suffix = ".flac" + ".tmp";
         } else if(quality == 800) {
            suffix = ".ape" + ".tmp";
         } else {
            suffix = ".tmp";
         }

         result = builder.append(suffix).toString();
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Deletes any existing file at the target, then moves source there; returns false for a null
    * source or on any exception, which is logged.
    */
   private boolean moveDecrypted(String source, String targetDir, String targetName) {
      if(source != null) {
         CacheFile target = new CacheFile(targetDir + targetName);

         try {
            if(target.exists()) {
               target.delete();
            }

            PathUtils.moveFile(source, targetDir, targetName);
            return true;
         } catch (Exception e) {
            PlayerLog.errorWithThrowable("DecryptPlayer", e);
         }
      }

      return false;
   }
}
