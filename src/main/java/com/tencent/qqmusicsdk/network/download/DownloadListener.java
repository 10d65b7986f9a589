/*
 * Callbacks for one download: start, progress as int and long counts, success, and a finish call
 * that carries no request.
 */
package com.tencent.qqmusicsdk.network.download;

public interface DownloadListener 
{
	void onStart(DownloadRequest request);
	
	void onProgress(DownloadRequest request, int current, int total);
	
	void onBytesProgress(DownloadRequest request, long current, long total);
	
	void onSuccess(DownloadRequest request);
	
	void onFinish();
}
