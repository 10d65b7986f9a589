/*
 * Background load for SpecialSongListFragment. It takes the cache loader's songs and, if there are
 * none, returns without posting. Otherwise it groups a copy of them into folderList and posts
 * message 0 to the fragment's handler.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.file.FileHelper;

import java.util.List;

class SpecialSongLoadTask implements AsyncTask2 {

    SpecialSongLoadTask(final SpecialSongListFragment owner) {
        this.owner = owner;
    }


    @Override
    public Object run(TaskContext context) {
        return loadSongs(context);
    }


    public Void loadSongs(TaskContext context) {
        owner.songs = owner.cacheLoader.getSongs();
        // A null result leaves folderList unchanged and posts nothing.
        if (null == owner.songs) {
            return null;
        }
        owner.folderList = FileHelper.groupByFolder((List) owner.songs.clone());
        owner.handler.sendEmptyMessage(0);
        return null;
    }

    final SpecialSongListFragment owner;

}
