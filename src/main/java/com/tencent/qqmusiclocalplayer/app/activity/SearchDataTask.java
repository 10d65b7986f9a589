/*
 * Runs as a background task that copies one folder's song, artist and album lists into the search
 * activity with clone(), then posts message 1 to the activity's handler. The handler reacts to
 * message 1 by starting a search with the current keyword. The copies are taken before the message
 * is sent, so the search only starts once the activity's lists are set.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.folder.BaseFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

/**
 * Copies the songs, artists and albums of a folder into the search activity, then starts the search.
 */
class SearchDataTask implements AsyncTask2 {

    final SearchActivity activity;

    SearchDataTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object run(TaskContext context) {
        return loadSearchData(context);
    }

    public Void loadSearchData(TaskContext context) {
        BaseFolderManager folder = FolderManager.getFolder(268435456);
        activity.songs = (ArrayList<SongInfo>) folder.getSongs().clone();
        activity.artists = (ArrayList<Artist>) folder.getArtists().clone();
        activity.albums = (ArrayList<Album>) folder.getAlbums().clone();
        // 1: start the search
        activity.handler.sendEmptyMessage(1);
        return null;
    }
}
