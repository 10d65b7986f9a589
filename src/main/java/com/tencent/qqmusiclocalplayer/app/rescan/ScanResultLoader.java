/*
 * Background task that takes a shallow clone of the cache loader's song list and groups it with
 * FileHelper.groupByFolder into the fragment's folderList. It then sends message 0 to the
 * fragment's handler. When getSongs() returns null, nothing is stored or sent. run returns null in
 * every case. The lock is this loader instance, so it serialises only calls made on the same
 * loader.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.file.FileHelper;

import java.util.ArrayList;

/**
 * 读取结果
 */
class ScanResultLoader implements AsyncTask2 {
    final FolderListFragment host;

    ScanResultLoader(final FolderListFragment host){
        this.host = host;
    }

    @Override
    public Object run(TaskContext taskContext) {
        return loadResults(taskContext);
    }

    public Void loadResults(TaskContext taskContext) {
        synchronized (this) {
            if (host.cacheLoader.getSongs() != null) {
                host.folders = (ArrayList) host.cacheLoader.getSongs().clone();
                host.folderList = FileHelper.groupByFolder(host.folders);
                host.handler.sendEmptyMessage(0);
            }
            return null;
        }
    }
}
