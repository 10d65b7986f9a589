package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;

import java.util.ArrayList;

/**
 * 添加歌曲到收藏
 */
class AddFavoriteTask implements AsyncTask2 {
    /**
     * The songs list is kept by reference as passed in, not copied.
     */
    final MusicPlaySimpleFragment fragment;
    final ArrayList songs;

    AddFavoriteTask(MusicPlaySimpleFragment fragment, ArrayList arrayList) {
        this.fragment = fragment;
        this.songs = arrayList;
    }

    @Override
    public Object run(TaskContext context) {
        return addFavorites(context);
    }

    /**
     * Runs favoriteManager.addSongs on the task thread and always returns null, so the caller gets
     * no result to check.
     */
    public Void addFavorites(TaskContext context) {
        this.fragment.favoriteManager.addSongs(this.songs);
        return null;
    }
}
