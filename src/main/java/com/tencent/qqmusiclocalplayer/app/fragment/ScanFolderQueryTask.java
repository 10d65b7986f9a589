/*
 * Runs on the task executor, reads the music folder list for the scan settings fragment, stores it
 * in the fragment's folders field and then sends an empty message to the fragment's handler.
 * Through ScanFolderHandler, that message leads to onFoldersLoaded.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusic.business.local.filescanner.ScannerUtils;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;

import java.util.List;

class ScanFolderQueryTask implements AsyncTask2 {
    final ScanSettingFragment owner;

    ScanFolderQueryTask(ScanSettingFragment scanSettingFragment) {
        owner = scanSettingFragment;
    }

    @Override
    public Object run(TaskContext taskContext) {
        return queryFolders(taskContext);
    }

    public Void queryFolders(TaskContext taskContext) {
        synchronized (this) {
            List<LocalMusicFolder> folders = ScannerUtils.queryAllDirInfos(owner.getActivity(), true);
            // The field is written before the message is sent, so the handler reads the new list
            // rather than an older one.
            owner.folders = folders;
            owner.handler.sendEmptyMessage(0);
            // The result travels through the fragment's field and handler, not through the return
            // value.
            return null;
        }
    }
}
