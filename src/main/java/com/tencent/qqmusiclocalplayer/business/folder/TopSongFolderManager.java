/*
 * Lists the top 50 songs as the data manager ranks them, with sorting turned off so that ranking
 * order stays; it has no special folder.
 */
package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

/**
 * 加载前50首歌曲的FolderManager
 */
public class TopSongFolderManager extends BaseFolderManager {

    public TopSongFolderManager(Context context, int folderType) {
        super(context, folderType);
        sortEnabled = false;
    }

    @Override
    protected ArrayList<SongInfo> loadSongs() {
        // Each load asks the data manager again, with the limit fixed at 50.
        return getDataManager().getTopSongs(
                50);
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
