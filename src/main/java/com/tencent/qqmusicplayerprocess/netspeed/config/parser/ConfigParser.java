/*
 * Contract for building a ServerConfig from a stream; XmlConfigParser implements it.
 */
package com.tencent.qqmusicplayerprocess.netspeed.config.parser;

import java.io.InputStream;

public abstract interface ConfigParser
{
  public abstract ServerConfig parse(InputStream paramInputStream);
}
