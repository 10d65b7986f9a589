package com.tencent.qqmusiclocalplayer.business.folder;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

/**
 * An artist's folder: its songs and its albums, as the artist detail screen shows them.
 */
public class AlbumFolderManager extends BaseFolderManager {

    /**
     * folderType is 1073741824 plus the artist id. For example, 1073741836 reads artist 12.
     */
    public AlbumFolderManager(Context context, int usage) {
        super(context, usage);
    }

    @Override
    protected ArrayList<SongInfo> loadSongs() {
        return getDataManager().getSongsByArtistId(folderType - 1073741824);
    }

    @Override
    public ArrayList<Album> loadAlbums() {
        return getDataManager().getAlbumsByArtistId(folderType - 1073741824);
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
