/*
 * Shares one HandlerThread, started when the class loads, across every instance. quit does
 * nothing, so the shared looper outlives each player.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.HandlerThread;
import android.os.Looper;

public class ReusableLooperProvider
  implements LooperProvider
{
  private static HandlerThread thread = null;
  private static Looper looper = null;
  
  static
  {
    thread = new HandlerThread("ReuseLooper");
    thread.start();
    looper = thread.getLooper();
  }
  
  @Override
  public Looper getLooper()
  {
    return looper;
  }
  
  @Override
  public void quit() {}
}
