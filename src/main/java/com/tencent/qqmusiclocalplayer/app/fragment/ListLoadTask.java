/*
 * Loads the owner's albums: it copies the getAlbums list into owner.albums, keeping null as null,
 * then sends message 0 to the owner's handler; the task's result is always null.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;

import java.util.ArrayList;
import java.util.List;

class ListLoadTask implements AsyncTask2 {
    final AlbumListFragment2 owner;

    ListLoadTask(AlbumListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public Object run(TaskContext taskcontext) {
        return loadList(taskcontext);
    }

    public Void loadList(TaskContext taskcontext) {
        List queryData = owner.getAlbums();
        owner.albums = (queryData == null) ? null : new ArrayList<>(
                queryData);
        owner.handler.sendEmptyMessage(0);
        return null;
    }
}
