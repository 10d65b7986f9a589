package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * 收起播放窗口点击事件
 */
class CollapsePanelClickListener implements View.OnClickListener {
    final OnlineAlbumSongListBase fragment;

    CollapsePanelClickListener(OnlineAlbumSongListBase onlineAlbumSongListBase) {
        this.fragment = onlineAlbumSongListBase;
    }

    @Override
    public void onClick(View view) {
        // Collapses the fragment's own slidingPanel. CollapseFragmentClickListener collapses the
        // activity's panel instead.
        this.fragment.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
