/*
 * Download service contract: init with an Android Context, then download returns an int that
 * cancelDownload takes as a task id.
 */
package com.tencent.qqmusicsdk.network.download;

import android.content.Context;

public interface DownloadManager2
{
	public void init(Context ctx);
	
	public int download(DownloadRequest request, DownloadListener plumber);
	
	public void cancelDownload(int taskId);
}
