/*
 * On click, constructs ClickStatistics 30378, then shows a new ClearPlayQueueDialog on the owning
 * fragment's FragmentManager under the tag "clear".
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.app.dialog.ClearPlayQueueDialog;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

/**
 * 清空播放列表
 */
class ClearPlaylistClickListener implements View.OnClickListener {
    final MusicPlaySimpleFragment fragment;

    ClearPlaylistClickListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        new ClickStatistics(30378);
        ClearPlayQueueDialog.newInstance().show(this.fragment.getFragmentManager(), "clear");
    }
}
