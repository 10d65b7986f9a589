package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.app.dialog.DeleteResultListener;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

/**
 * Goes back from the album page after a deletion when the result asks for it.
 */
class AlbumSongsCallback implements DeleteResultListener {

    final AlbumDetailActivity activity;

    AlbumSongsCallback(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<SongInfo> deleted, boolean isCurrentPlayDeleted) {
        // The back navigation runs through runOnUiThread, and only when the deleted songs included
        // the one playing.
        activity.runOnUiThread(new AlbumSongsFinishRunnable(this, isCurrentPlayDeleted));
    }

    @Override
    public void onFailure() {
    }
}
