/*
 * Background job that loads all folder entries through ScannerUtils.queryAllDirInfos and publishes
 * them to CustomScanFragment. It writes the list into the fragment's folders field and then posts
 * message 0 to the fragment's handler, so the list is set before the message is sent. The task
 * always returns null.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusic.business.local.filescanner.ScannerUtils;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;

import java.util.List;

class ScanTask implements AsyncTask2 {
    final CustomScanFragment fragment;

    ScanTask(CustomScanFragment customdirfragment) {
        fragment = customdirfragment;
    }

    @Override
    public Object run(TaskContext taskcontext) {
        return scanFolders(taskcontext);
    }

    public Void scanFolders(TaskContext taskcontext) {
        // Locks this task instance; every queryFolders call creates a new ScanTask, so two tasks
        // running at once do not block each other.
        synchronized (this) {
            List<LocalMusicFolder> folders = ScannerUtils.queryAllDirInfos(fragment.getActivity(), true);
            // A null result leaves the previous folders in place and sends no message.
            if (folders != null) {
                fragment.folders = folders;
                fragment.handler.sendEmptyMessage(0);
            }
        }
        return null;
    }
}
