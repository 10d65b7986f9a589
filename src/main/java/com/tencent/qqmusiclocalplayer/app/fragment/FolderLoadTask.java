/*
 * Background task that copies the manager's songs and groups them into folders on the fragment. It
 * then posts message 0 so the handler shows the folder list.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.file.FileHelper;

import java.util.ArrayList;

class FolderLoadTask implements AsyncTask2 {

    FolderLoadTask(final FolderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object run(TaskContext context) {
        return loadFolders(context);
    }

    public Void loadFolders(TaskContext context) {
        // clone copies the list but not the songs, so grouping walks the copy rather than the
        // manager's own list.
        ArrayList clonedSongs = (ArrayList) owner.songListManager.getSongs().clone();
        owner.folders = FileHelper.groupByFolder(clonedSongs);
        owner.handler.sendEmptyMessage(0);
        return null;
    }

    final FolderListFragment owner;

}
