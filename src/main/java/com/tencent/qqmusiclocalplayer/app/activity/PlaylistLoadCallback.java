/*
 * Receives a playlist's songs, stores them on the activity and picks the cover. A non-empty list
 * loads the first song's album art with a palette callback; otherwise the default album icon is
 * shown.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.app.fragment.SongListCallback2;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

import java.util.List;

class PlaylistLoadCallback implements SongListCallback2{
    final PlaylistDetailActivity activity;
    PlaylistLoadCallback(PlaylistDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSongsLoaded(List<SongInfo> songs) {
        if(songs != null && songs.size() > 0){
            activity.songs = songs;
            SongInfo info = songs.get(0);
            // The album is assembled from the first song's fields, with the trailing 1, 1 passed
            // as given, and its mid is copied before loading.
            Album album = new Album(info.getAlbumId(), info.getAlbum(),
                    info.getSingerName(), info.getSingerId(), 1, 1);
            album.setMid(info.getAlbumMid());
            ImageLoadUtils.loadAlbumWithCallback(activity, album, activity.coverImage, new PlaylistAlbumPaletteListener(this, album));
        } else {
            // An empty list is still stored so the activity does not keep earlier songs, while a
            // null list leaves the previous songs in place.
            if(songs != null){
                activity.songs = songs;
            }
            activity.coverImage.setImageResource(AppUtil.getAlbumIconRes());
        }
    }
}
