/*
 * Click handler for the download button on OnlineSingerSongAdapter rows. It downloads only that
 * row's song and then records a click statistic.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.download.DownloadHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

class SongClickListener2 implements View.OnClickListener {

    final ViewHolder holder;
    final OnlineSingerSongAdapter adapter;
    SongClickListener2(OnlineSingerSongAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is resolved at click time, so a recycled holder downloads the song it
        // currently shows.
        SongInfo firstSong = adapter.data.get(adapter.getDataPosition(holder));
        DownloadHelper.downloadSong(adapter.context, firstSong);

        new ClickStatistics(30437);
    }
}
