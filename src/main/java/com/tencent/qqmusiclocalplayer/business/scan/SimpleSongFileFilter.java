/*
 * Accepts a file for scanning when it exists, has a supported type, and its absolute path does not
 * contain "QQPlayerbuffer". Unlike SongFileFilter, it applies no size or duration limits. Each
 * accepted file increments the manager's matchedCount.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import com.tencent.storage.SafeFile;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.business.local.filescanner.FilterUtil;
import com.tencent.qqmusic.business.local.filescanner.ScannerUtils;

class SimpleSongFileFilter implements FilterUtil.IFileFilter {

    final LocalMediaScanManager scanManager;

    SimpleSongFileFilter(LocalMediaScanManager scanManager) {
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
                // indexOf is case-sensitive, so "qqplayerbuffer" in another case is still
                // accepted.
                boolean isNotOnlineFile = dest.getAbsolutePath().indexOf("QQPlayerbuffer") == -1;
                accept = typeSupported && isNotOnlineFile;
                if (accept) {
                    LogUtil.i("LocalMediaScanManager", "matched file : " + pathname);
                    scanManager.matchedCount++;
                }
            }
        }
        return accept;
    }
}
