/*
 * Listens to the first-piece download for the manager. Once the bytes received reach the piece
 * size for the manager's mSong and mBitRate, it caches mPendingFile, cancels the download and
 * deletes the pending file, all under preloadLock. onSuccess and onProgress notify
 * mDownloadPreloadObj so a thread waiting on it resumes. onProgress also discards the pending
 * file.
 */
package com.tencent.qqmusicsdk.player.online;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.network.download.DownloadListener;
import com.tencent.qqmusicsdk.network.download.DownloadRequest;

class DownloadCallback implements DownloadListener {
    final AudioFirstPieceManager manager;

    DownloadCallback(final AudioFirstPieceManager manager_)
    {
        super();
        manager=manager_;
    }

    @Override
    public void onBytesProgress(DownloadRequest downloadrequest, final long numBytes, long fileLenth)
    {
       PlayerLog.debug("AudioFirstPieceManager", "onDownloading "+numBytes);
        synchronized (manager.preloadLock)
        {
            final long pieceSize = manager.calcPieceSize(5, manager.mBitRate, manager.mSong);
            // Waits for both a full piece and a known total length; the total goes into the cache
            // entry header.
            if (numBytes >= pieceSize && fileLenth != 0l)
            {

                manager.addFirstPieceToCache(manager.mPendingFile, manager.mSong, manager.mBitRate, fileLenth, pieceSize);
                // Once the piece is cached, the rest of the download is cancelled and the temp
                // file removed.
                manager.cancelDownload(false);
                if(manager.mPendingFile!=null && manager.mPendingFile.exists())
                {
                    manager.mPendingFile.delete();
                    manager.mPendingFile=null;
                }
            }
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
        PlayerLog.debug("AudioFirstPieceManager", "onFinish ");
        synchronized (manager.mDownloadPreloadObj)
        {
            manager.mDownloadPreloadObj.notify();
        }
    }

    @Override
    public void onProgress(DownloadRequest downloadrequest, int i, int j)
    {
        synchronized (manager.preloadLock)
        {
            PlayerLog.debug("AudioFirstPieceManager", "onUnFinish ");
            // A download that ends unfinished leaves no pending file behind to be cached later.
            if(manager.mPendingFile!=null && manager.mPendingFile.exists())
            {
                manager.mPendingFile.delete();
                manager.mPendingFile=null;
            }
        }
        synchronized (manager.mDownloadPreloadObj)
        {
            manager.mDownloadPreloadObj.notify();
        }
    }
}
