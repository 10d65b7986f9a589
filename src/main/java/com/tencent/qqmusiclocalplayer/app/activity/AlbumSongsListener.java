/*
 * Hands the song list from the loading callback straight to the album activity's setSongs. Nothing
 * is filtered or copied, so the activity receives the same list object.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.app.fragment.SongListCallback2;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

/**
 * Passes the loaded songs of this album to the activity.
 */
class AlbumSongsListener implements SongListCallback2 {

    final AlbumDetailActivity activity;

    AlbumSongsListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSongsLoaded(List<SongInfo> songs) {
        activity.setSongs(songs);
    }
}
