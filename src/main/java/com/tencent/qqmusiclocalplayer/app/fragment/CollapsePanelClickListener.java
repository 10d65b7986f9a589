/*
 * On click, collapses the fragment's own slidingLayout directly, without checking the host;
 * slidingLayout must be set before any click arrives.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * 收起播放窗口点击事件
 */
class CollapsePanelClickListener implements View.OnClickListener {
    final MusicPlaySimpleFragment fragment;

    CollapsePanelClickListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
