/*
 * Runs when the singer's songs finish loading. It logs the time, resumes the postponed enter
 * transition, and then passes the songs to the activity; the total and current counts are ignored.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.app.fragment.SongListCallback;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

/**
 * Prepares the transition and passes the loaded songs to the activity.
 */
class SingerSongsReadyListener implements SongListCallback {

    final SingerDetailActivity activity;

    SingerSongsReadyListener(SingerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSongsLoaded(List<SongInfo> songInfos, int totalCount, int currentCount) {
        LogUtil.log("BaseDetailCompatActivity", "time StartPostponedEnterTransition --> : " + System.currentTimeMillis());
        // Because the postponed transition is resumed here, the page animates in only after the
        // song data has arrived.
        activity.supportStartPostponedEnterTransition();
        activity.setSongs(songInfos);
    }
}
