/*
 * Subclasses BaseFolderManager for the search screen with a context and system id. Each hook it
 * overrides answers null, so it supplies no songs and no special folder of its own.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.business.folder.BaseFolderManager;
import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

class SearchSongListLoader extends BaseFolderManager {
    final SearchActivity activity;
    SearchSongListLoader(SearchActivity activity, Context context, int systemId) {
        super(context, systemId);
        this.activity = activity;
    }

    @Override
    protected ArrayList<SongInfo> loadSongs() {
        return null;
    }

    @Override
    protected UserFolder querySpecialFolder() {
        return null;
    }

    @Override
    protected UserFolder newSpecialFolder() {
        return null;
    }
}
