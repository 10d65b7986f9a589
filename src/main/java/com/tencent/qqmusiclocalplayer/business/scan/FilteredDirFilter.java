/*
 * Applies the same directory checks as DirFilter. It then rejects any path found in the manager's
 * excluded-folder set, which is loaded from settings, and logs each path dropped that way.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import android.text.TextUtils;

import com.tencent.storage.SafeFile;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.business.local.filescanner.FilterUtil;

class FilteredDirFilter implements FilterUtil.IDirFilter {

    final LocalMediaScanManager scanManager;
    FilteredDirFilter(LocalMediaScanManager manager){
        scanManager = manager;
    }
    @Override
    public boolean match(String absolutePath) {

        boolean match = false;
        LogUtil.i("LocalMediaScanManager","match："+absolutePath);
        if (!TextUtils.isEmpty(absolutePath)) {
            SafeFile f = new SafeFile(absolutePath);
            if (f.exists() && f.isDirectory()&& (!(FilterUtil.isFilterMicroMsg() && (absolutePath.contains("tencent/MicroMsg") && (absolutePath.contains("sns") || absolutePath.contains("emoji")))))
                    && !FilterUtil.isInBlackList(absolutePath)) {
                // The exclusion test is an exact string match, so excluding "/sdcard/Music" does
                // not by itself reject "/sdcard/Music/Pop".
                match = !scanManager.isExcludedPath(absolutePath);
                if (!match) {
                    LogUtil.i("LocalMediaScanManager","filter："+absolutePath);
                }
            }
        }
        return match;
    }


}
