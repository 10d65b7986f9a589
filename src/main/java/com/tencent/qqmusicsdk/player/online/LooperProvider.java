/*
 * Supplies a Looper for the online player and a way to release it.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Looper;

public abstract interface LooperProvider
{
  public abstract Looper getLooper();
  
  public abstract void quit();
}
