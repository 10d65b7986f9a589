/*
 * Background task that BaseArtworkActivity.onStart queues on the task executor when the first
 * started activity finds the playlist manager initialized; it logs and reloads the playlists.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.folder.PlaylistSongFolderManager;

class FolderUpdateTask implements AsyncTask2 {
    final BaseArtworkActivity activity;

    FolderUpdateTask(BaseArtworkActivity artworkactivity) {
        activity = artworkactivity;
    }

    @Override
    public Object run(TaskContext taskcontext) {
        return updateFolders(taskcontext);
    }

    /**
     * Returns null; the task gives its caller no result.
     */
    public Void updateFolders(TaskContext taskcontext) {
        LogUtil.i("BaseActivity", "DBManager update folder when onStart");
        PlaylistSongFolderManager.reloadPlaylists();
        return null;
    }
}
