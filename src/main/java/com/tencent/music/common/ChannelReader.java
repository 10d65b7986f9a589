/*
 * Reads the channel id from the CHANNEL key of /assets/channel.ini on the classpath and caches it
 * for later requests.
 */
package com.tencent.music.common;

import com.tencent.encoding.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelReader {
	public static String channel = null;
	private static String cachedChannel = null;
	private static synchronized String readChannelFromAssets() {
		Properties props = new Properties();
		InputStream is = null;
		// "80000" survives only when loading fails, for example when a missing resource makes load
		// throw; a file without a CHANNEL key yields "".
		String rel = "80000";
		try {
			is = ChannelReader.class.getResourceAsStream("/assets/channel.ini");
			props.load(is);
			rel = props.getProperty("CHANNEL", "");
		} catch (Exception e) {
			LogUtil.error("AssetsUtil", e);
		} finally {
			if (props != null) {
				props.clear();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return rel;
	}
	
	/**
	 * readChannelFromAssets never returns null, so once a value is cached later calls reuse it
	 * without reading the file again.
	 */
	public static String getChannel() {
		if (cachedChannel == null) {
			cachedChannel = readChannelFromAssets();
		}
		return cachedChannel;
	}
}
