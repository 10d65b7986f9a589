/*
 * Pushes a loaded singer song list into the online singer screen and shows the album and song
 * counts that are reported with it.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.app.fragment.SongListCallback;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

class ArtistLoadCallback implements SongListCallback {
    final OnlineSingerDetailActivity activity;
    ArtistLoadCallback(OnlineSingerDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSongsLoaded(List<SongInfo> songList, int songCount, int albumCount) {
        // Writes a timestamp log under the base detail activity's tag; it does not change the
        // screen.
        LogUtil.debug("BaseDetailCompatActivity", "time StartPostponedEnterTransition --> : " + System.currentTimeMillis());
        // The list and counts are applied exactly as given, so an empty result still shows labels
        // that start with 0.
        activity.setSongs(songList);
        activity.subInfoText.setText(albumCount + "专辑");
        activity.subInfoText2.setText(songCount + "歌曲");
    }
}
