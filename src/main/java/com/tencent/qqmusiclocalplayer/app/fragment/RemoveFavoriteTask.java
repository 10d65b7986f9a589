package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;

import java.util.ArrayList;

/**
 * 从收藏列表中删除
 */
class RemoveFavoriteTask implements AsyncTask2 {
    /**
     * The songs list is kept by reference as passed in, not copied.
     */
    final MusicPlaySimpleFragment fragment;
    final ArrayList songs;

    RemoveFavoriteTask(MusicPlaySimpleFragment fragment, ArrayList arrayList) {
        this.fragment = fragment;
        this.songs = arrayList;
    }

    @Override
    public Object run(TaskContext context) {
        return removeFavorites(context);
    }

    /**
     * Runs favoriteManager.removeSongs on the task thread and always returns null, so the caller
     * gets no result to check.
     */
    public Void removeFavorites(TaskContext context) {
        this.fragment.favoriteManager.removeSongs(this.songs);
        return null;
    }
}
