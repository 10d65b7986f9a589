/*
 * Background load step for PlaylistListFragment. It reads playlists from the fragment's
 * cacheLoader, stores a copy in the fragment, and signals the fragment's handler so that
 * onHandleMessage updates the adapter.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.model.Playlist;

import java.util.ArrayList;

class PlaylistLoadTask implements AsyncTask2 {
    final PlaylistListFragment owner;

    PlaylistLoadTask(PlaylistListFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object run(TaskContext jc) {
        // 获取playlistList
        ArrayList<Playlist> playlistList = owner.cacheLoader.getPlaylists();
        // A fresh list keeps the fragment's list separate from the one cacheLoader returned; null
        // stays null.
        owner.playlists = (playlistList == null ? null : new ArrayList<>(playlistList));

        // The message content is not used; onHandleMessage reacts to any message.
        owner.handler.sendEmptyMessage(0);

        return null;
    }
}
