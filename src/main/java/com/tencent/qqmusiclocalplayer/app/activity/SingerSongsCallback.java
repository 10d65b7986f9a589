/*
 * Receives the result of a song delete on the singer page. On success it posts a runnable to the
 * UI thread, which leaves the page only when the playing song was deleted; failures are ignored.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.app.dialog.DeleteResultListener;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

class SingerSongsCallback implements DeleteResultListener {

    final SingerDetailActivity activity;

    SingerSongsCallback(SingerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<SongInfo> deleted, boolean isCurrentPlayDeleted) {
        activity.runOnUiThread(new SingerSongsFinishRunnable(this, isCurrentPlayDeleted));
    }

    @Override
    public void onFailure() {
    }
}
