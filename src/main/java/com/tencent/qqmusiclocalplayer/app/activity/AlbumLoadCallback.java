/*
 * Fills the online album screen once its songs arrive. It hands the list to the activity, shows
 * the loader's singer name when the album has none, and shows the song count.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.text.TextUtils;

import com.tencent.qqmusiclocalplayer.app.fragment.SongsResultListener;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

class AlbumLoadCallback implements SongsResultListener{
    final OnlineAlbumDetailActivity activity;
    AlbumLoadCallback(OnlineAlbumDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSongsReady(ArrayList<SongInfo> songs, String singerName) {
        // A null list leaves the screen untouched, including both text lines.
        if(songs != null){
            activity.setSongs(songs);
            // The loader's singer name only fills the first line when the album's own artist name
            // is null or empty.
            if(TextUtils.isEmpty(activity.album.getArtistName())){
                activity.subInfoText.setText(singerName);
            }
            activity.subInfoText2.setText(songs.size() + "歌曲");
        }
    }
}
