/*
 * Accepts a directory for scanning when its path is non-empty, exists as a directory, is not on
 * FilterUtil's blacklist and, while MicroMsg filtering is on, is not a tencent/MicroMsg path that
 * contains "sns" or "emoji". Unlike FilteredDirFilter, it ignores the user's excluded folders.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import android.text.TextUtils;

import com.tencent.storage.SafeFile;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusic.business.local.filescanner.FilterUtil;

class DirFilter implements FilterUtil.IDirFilter {

    final LocalMediaScanManager scanManager;
    DirFilter(LocalMediaScanManager manager){
        scanManager = manager;
    }
    @Override
    public boolean match(String absolutePath) {

        boolean match = false;
        LogUtil.i("LocalMediaScanManager","match："+absolutePath);
        if (!TextUtils.isEmpty(absolutePath)) {
            SafeFile f = new SafeFile(absolutePath);
            match = f.exists() && f.isDirectory()
                    && (!(FilterUtil.isFilterMicroMsg() && (absolutePath.contains("tencent/MicroMsg") && (absolutePath.contains("sns") || absolutePath.contains("emoji"))))
                    && !FilterUtil.isInBlackList(absolutePath));
        }
        return match;
    }


}
