/*
 * Starts a download of the row's song when its download button is clicked. It records a click
 * statistic, sets SearchActivity's static finishOnBack flag to false, and then hands the song to
 * DownloadHelper.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

import com.tencent.qqmusiclocalplayer.app.activity.detail.SearchActivity;
import com.tencent.qqmusiclocalplayer.business.download.DownloadHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.SearchSongInfo;

class SearchSongDownloadClickListener implements View.OnClickListener {
  final SearchSongAdapter adapter;

  final ViewHolder holder;

  SearchSongDownloadClickListener(SearchSongAdapter paramSearchSongAdapter, ViewHolder paramViewHolder) {
    this.adapter = paramSearchSongAdapter;
    this.holder = paramViewHolder;
  }

  @Override
  public void onClick(View paramView) {
    new ClickStatistics(30431);
    SearchActivity.finishOnBack = false;
    // The song is looked up through the holder's data position at click time, so a recycled holder
    // downloads the row it currently shows.
    DownloadHelper.downloadSong(this.adapter.context, (SearchSongInfo)this.adapter.data.get(this.adapter
        .getDataPosition(this.holder)));
  }
}
