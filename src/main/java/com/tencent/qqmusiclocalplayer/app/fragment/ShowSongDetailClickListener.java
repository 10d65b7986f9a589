/*
 * On click, constructs ClickStatistics 30452, sets the static SearchActivity.finishOnBack to false
 * and passes the fragment's current song and activity to DownloadHelper.downloadSong.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.app.activity.detail.SearchActivity;
import com.tencent.qqmusiclocalplayer.business.download.DownloadHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class ShowSongDetailClickListener implements View.OnClickListener {
    final MusicPlaySimpleFragment fragment;

    ShowSongDetailClickListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new ClickStatistics(30452);
        SearchActivity.finishOnBack = false;
        DownloadHelper.downloadSong(this.fragment.getActivity(), this.fragment.songInfo);
    }
}
