/*
 * Handles the per-row download button of OnlineAlbumSongListAdapter: each click downloads the song
 * at the holder's current data position and records a click statistic.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.download.DownloadHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class SongClickListener implements View.OnClickListener {
    final OnlineAlbumSongListAdapter owner;
    final ViewHolder holder;

    SongClickListener(OnlineAlbumSongListAdapter owner, ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        DownloadHelper.downloadSong(owner.context,
                owner.data.get(owner.getDataPosition(holder)));

        new ClickStatistics(30447);
    }
}
