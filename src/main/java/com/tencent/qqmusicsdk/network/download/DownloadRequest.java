/*
 * Mutable holder for a download's URL, save path and extra header map.
 */
package com.tencent.qqmusicsdk.network.download;

import java.util.HashMap;

public class DownloadRequest
{
	public String url;
	public String savePath;
	public HashMap<String, String> headers;
}
