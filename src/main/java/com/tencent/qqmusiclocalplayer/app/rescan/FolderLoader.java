/*
 * Fallback folder manager that BaseListFragment creates when FolderManager has none for its cache
 * type. All three overridden hooks return null, and the fragment is stored but not read here.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.business.folder.BaseFolderManager;
import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

class FolderLoader extends BaseFolderManager {
    final BaseListFragment fragment;

    FolderLoader(BaseListFragment fragment, Context context, int type) {
        super(context, type);
        this.fragment = fragment;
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
