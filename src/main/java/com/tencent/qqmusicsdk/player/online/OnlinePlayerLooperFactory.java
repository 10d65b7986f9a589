/*
 * Picks a LooperProvider by Android API level: level 18 shares one long-lived looper thread, and
 * every other level gets a fresh thread per provider.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Build;
import com.tencent.qqmusicsdk.log.PlayerLog;

public class OnlinePlayerLooperFactory
{
  static
  {
    PlayerLog.error("OnlinePlayerLooperFactory", "static initializer sdk = " + Build.VERSION.SDK_INT);
  }
  
  public static LooperProvider create()
  {
    if (Build.VERSION.SDK_INT == 18) {
      return new ReusableLooperProvider();
    }
    return new SingleUseLooperProvider();
  }
}
