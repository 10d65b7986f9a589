/*
 * Holds one parsed configuration; the constructor turns each null argument into an empty string or
 * an empty list, so no field is ever null.
 */
package com.tencent.qqmusicplayerprocess.netspeed.config.parser;

import java.util.ArrayList;

public class ServerConfig
{
  public final String item;
  public final ArrayList<String> servers;
  public final String serverCheckUrl;
  public final String testFile2g;
  public final String testFileWifi;

  /**
   * Arguments come as serverCheckUrl, testFile2g, testFileWifi, item, then servers; the given list
   * is kept as is, not copied.
   */
  public ServerConfig(String paramString1, String paramString2, String paramString3, String paramString4, ArrayList<String> paramArrayList)
  {
    this.serverCheckUrl = (paramString1 == null) ? "" : paramString1;
    this.testFile2g = (paramString2 == null) ? "" : paramString2;
    this.testFileWifi = (paramString3 == null) ? "" : paramString3;
    this.item = (paramString4 == null) ? "" : paramString4;
    this.servers = (paramArrayList == null) ? new ArrayList<String>() : paramArrayList;
  }
}
