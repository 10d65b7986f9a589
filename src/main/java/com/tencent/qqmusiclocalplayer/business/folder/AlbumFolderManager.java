package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.business.media.FileHelper;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

/**
 * 专辑文件夹的FolderManager
 */
public class AlbumFolderManager extends BaseFolderManager {

    /**
     * folderType is 1073741824 plus the value passed to FileHelper. For example, 1073741836 passes
     * 12 for both songs and albums.
     */
    public AlbumFolderManager(Context context, int usage) {
        super(context, usage);
    }

    @Override
    protected ArrayList<SongInfo> loadSongs() {
        return (ArrayList<SongInfo>) FileHelper.getAlbumSongs(context, folderType - 1073741824);
    }

    @Override
    public ArrayList<Album> loadAlbums() {
        return (ArrayList<Album>) FileHelper.getAlbumList(context, folderType - 1073741824);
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
