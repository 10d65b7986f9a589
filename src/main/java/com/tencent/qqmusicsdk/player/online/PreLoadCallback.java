/*
 * Listens to the preload download and records its progress on the manager: bytes so far in
 * mPreloadProgress and the total in mPreloadSize, which loadFirstPiece returns when it hands over
 * the preloaded file. An unfinished end clears mPreloading, so loadFirstPiece stops cancelling it.
 */
package com.tencent.qqmusicsdk.player.online;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.network.download.DownloadListener;
import com.tencent.qqmusicsdk.network.download.DownloadRequest;

class PreLoadCallback implements DownloadListener {
    final AudioFirstPieceManager manager;

    PreLoadCallback(AudioFirstPieceManager audiofirstpiecemanager)
    {
        super();
        manager = audiofirstpiecemanager;
    }

    @Override
    public void onBytesProgress(DownloadRequest downloadrequest, long l, long l1)
    {
        PlayerLog.debug("AudioFirstPieceManager", " on PreLoadCallback "+l);
        // Values are kept only once a positive total is reported, so this never sets mPreloadSize
        // to zero.
        if (l1 > 0L)
        {
            manager.mPreloadSize = l1;
            manager.mPreloadProgress = l;
        }
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onStart(DownloadRequest downloadrequest)
    {
    }

    @Override
    public void onSuccess(DownloadRequest downloadrequest)
    {
        PlayerLog.debug("AudioFirstPieceManager", "mPreLoadCallback onFinish ");
    }

    @Override
    public void onProgress(DownloadRequest downloadrequest, int i, int j)
    {
        PlayerLog.debug("AudioFirstPieceManager", "mPreLoadCallback onUnFinish ");
        manager.mPreloading = false;
    }
}
