/*
 * Delete listener that passes each successful delete, with its songs and rematch flag, to
 * SongListAdapter2.refreshSongs; failures are ignored.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import com.tencent.qqmusiclocalplayer.app.dialog.DeleteResultListener;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

class SongListCallback implements DeleteResultListener {
    final SongListAdapter2 adapter;

    SongListCallback(SongListAdapter2 songListAdapter2) {
        this.adapter = songListAdapter2;
    }

    @Override
    public void onSuccess(List<SongInfo> songs, boolean isRematch) {
        this.adapter.refreshSongs(songs, isRematch);
    }

    @Override
    public void onFailure() {
    }
}
