package com.tencent.qqmusicsdk.player.online;

import com.tencent.qqmusicsdk.log.PlayerLog;
import java.net.InetAddress;
import java.net.URL;

class HostResolver
  extends Thread
{
  final PlayInfo owner;
  public String address = null;
  public String host;
  
  public HostResolver(PlayInfo paramPlayInfo, String paramString)
  {
    this.owner = paramPlayInfo;
    this.host = paramString;
  }
  
  public String getAddress()
  {
    return this.address;
  }
  
  @Override
  public void run()
  {
    try
    {
      if (!this.host.startsWith("http://") && !this.host.startsWith("https://")) {
        this.host = ("http://" + this.host);
      }
      this.address = InetAddress.getByName(new URL(this.host).getHost()).getHostAddress();
      return;
    }
    catch (Exception localException)
    {
      PlayerLog.errorWithThrowable("PlayInfoStatistic", localException);
      // An empty string marks a failed lookup, while address stays null until run finishes.
      this.address = "";
    }
  }
}
