/*
 * Runs in the background, XOR-decoding the owner's data source into the owner's temp path and
 * reporting the outcome through the owner's event handler. start sets a volatile running flag
 * before the thread begins, requestStop clears it, and the copy loop checks it before each chunk
 * read, so a stop ends the copy early. decryptFile returns 0 for a full copy, -3 when stopped, -4
 * on a failure while copying, -1 for a missing path or file and -2 for an empty key. run maps 0 to
 * onSuccess, -3 to onFinish, and every other code or exception to onProgress with -1000.
 */
package com.tencent.qqmusicsdk.player.online;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.storage.CacheFile;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class DecryptThread extends Thread {
   final DecryptPlayer owner;
   /**
    * Written by the starting thread and by requestStop and read by the worker, hence volatile.
    */
   private volatile boolean running = false;

   DecryptThread(DecryptPlayer owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      try {
         String source = this.owner.dataSource;
         String target = this.owner.stopObserver();
         int result = this.decryptFile(source, target, (byte[])null);
         if(result == 0) {
            this.owner.eventHandler.onSuccess(null);
         } else if(result == -3) {
            this.owner.eventHandler.onFinish();
         } else {
            this.owner.eventHandler.onProgress(null, -1000, 0);
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.owner.eventHandler.onProgress(null, -1000, 0);
      }

      // Cleared whatever the outcome, so DecryptPlayer.startDownload can create a fresh thread
      // once this one ends.
      this.running = false;
   }

   @Override
   public synchronized void start() {
      this.running = true;
      super.start();
   }

   public boolean isRunning() {
      return this.running;
   }

   public void requestStop() {
      this.running = false;
   }

   private int decryptFile(String sourcePath, String targetPath, byte[] key) throws IOException {
      int result = -1;
      if(sourcePath != null && targetPath != null) {
         if(TextUtils.isEmpty(sourcePath)) {
            result = -1;
         } else {
            CacheFile source = new CacheFile(sourcePath);
            if(source.exists() && source.isFile()) {
               PlayerLog.debug("DecryptPlayer","decryptFile old path:" + sourcePath + "\r\nnew path:" + targetPath);
               int keyLength = key.length;
               if(keyLength == 0) {
                  result = -2;
               } else {
                  FileInputStream input = new FileInputStream(source.getFile());
                  CacheFile target = new CacheFile(targetPath);
                  if(!target.exists()) {
                     target.createFile();
                  }

                  FileOutputStream output = new FileOutputStream(target.getFile());
                  // Reads the file in 200 KB chunks.
                  byte[] buffer = new byte[204800];
                  int written = 0;
                  long startTime = System.currentTimeMillis();

                  try {
                     // keyPass flips between 0 and 1 each time keyIndex wraps. Example with a
                     // 4-byte key: bytes 0–3 are XORed, bytes 4–7 are copied unchanged, bytes 8–11
                     // are XORed again, and so on.
                     int keyPass = 0;
                     int keyIndex = 0;
                     while(this.running) {
                        int read = input.read(buffer);
                        if(read == -1) {
                           break;
                        }

                        // only the first 5 MB are encrypted; the key is applied on every other pass through it
                        if(written < 5242880) {
                           // The 5 MB test is made per chunk, so a chunk that starts below the
                           // limit is decoded in full; 5242880 is exactly 25 chunks of 204800, so
                           // the boundary falls between chunks.
                           for(int i = 0; i < read; ++i) {
                              if(keyPass == 0) {
                                 buffer[i] ^= key[keyIndex];
                              }

                              ++keyIndex;
                              if(keyIndex == keyLength) {
                                 keyIndex = 0;
                                 ++keyPass;
                                 keyPass %= 2;
                              }
                           }

                           output.write(buffer, 0, read);
                           written += read;
                        } else {
                           output.write(buffer, 0, read);
                           written += read;
                        }

                        try {
                           // Progress errors are swallowed so that a failing listener does not
                           // abort the copy.
                           this.owner.eventHandler.onBytesProgress(null, written, this.owner.totalBytes);
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }

                     Log.d("DecryptPlayer","decryptFile BYTE over:" + (System.currentTimeMillis() - startTime));
                  } catch (Exception e) {
                     e.printStackTrace();
                     return -4;
                  } finally {
                     // Both streams are closed on every exit from the loop, including the -4
                     // return.
                     input.close();
                     output.close();
                  }

                  // running is false here only if requestStop came during the copy, so a stop
                  // arriving after the last read still yields -3.
                  return !this.running?-3:0;
               }
            } else {
               result = -1;
            }
         }
      }

      return result;
   }
}
