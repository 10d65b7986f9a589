/*
 * Starts a dedicated HandlerThread per instance and hands out its looper. quit stops that thread,
 * and the provider cannot be used again after it.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import com.tencent.qqmusicsdk.log.PlayerLog;

public class SingleUseLooperProvider
  implements LooperProvider
{
  private HandlerThread thread = null;
  private Looper looper = null;
  
  public SingleUseLooperProvider()
  {
    this.thread = new HandlerThread("SingleUseLooper");
    this.thread.start();
    // HandlerThread.getLooper blocks until the new thread has prepared its looper.
    this.looper = this.thread.getLooper();
  }
  
  @Override
  public Looper getLooper()
  {
    return this.looper;
  }
  
  @Override
  public void quit()
  {
    try
    {
      // quitSafely lets messages that are already due run first, while plain quit drops pending
      // ones.
      if (Build.VERSION.SDK_INT > 18) {
        this.thread.quitSafely();
      } else {
        this.thread.quit();
      }
    }
    catch (Throwable localThrowable)
    {
      PlayerLog.errorWithThrowable("SingleUseLooper", localThrowable);
    }
  }
}
