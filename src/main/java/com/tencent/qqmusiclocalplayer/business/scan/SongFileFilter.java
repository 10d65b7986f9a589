/*
 * Decides whether a scanned file becomes a song. It must exist, have a supported type, pass the
 * size limit, not be a short song, and have an absolute path that does not contain
 * "QQPlayerbuffer". Each accepted file increments matchedCount.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import com.tencent.storage.SafeFile;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.business.local.filescanner.ScannerUtils;

class SongFileFilter implements FilterUtil.IFileFilter {

    final LocalMediaScanManager scanManager;

    SongFileFilter(LocalMediaScanManager scanManager) {
        this.scanManager = scanManager;
    }

    @Override
    public boolean match(String pathname) {
        boolean accept = false;
        LogUtil.i("LocalMediaScanManager", "file: " + pathname);
        SafeFile dest = new SafeFile(pathname);
        if (dest.exists()) {
            boolean typeSupported = ScannerUtils.isScanSupportType(dest.getName());
            if (typeSupported) {
                boolean isNotTooSmallFile = !scanManager.isTooSmall(dest);
                // The duration is read from the file only after the existence, type and size
                // checks pass. For example, an 80 KB file is rejected by the size limit, when that
                // limit is on, before its duration is read.
                if (isNotTooSmallFile && !scanManager.isShortSong(pathname)) {
                    boolean isNotOnlineFile = dest.getAbsolutePath().indexOf("QQPlayerbuffer") == -1;
                    LogUtil.i("LocalMediaScanManager", "file: " + pathname + " typeSupported : " + typeSupported + " isNotTooSmallFile: " + isNotTooSmallFile
                        + " isNotOnlineFile : " + isNotOnlineFile);
                    accept = typeSupported && isNotOnlineFile && isNotTooSmallFile;
                    if (accept) {
                        LogUtil.i("LocalMediaScanManager", "matched file : " + pathname);
                        scanManager.matchedCount++;
                    }
                }
            }
        }
        return accept;
    }
}
