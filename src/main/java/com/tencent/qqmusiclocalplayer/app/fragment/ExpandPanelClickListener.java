/*
 * On click, expands the fragment's slidingLayout panel and then constructs ClickStatistics 30374;
 * the panel changes before the statistics object is built.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

/**
 * 展开播放窗口点击事件
 */
class ExpandPanelClickListener implements View.OnClickListener {
    final MusicPlaySimpleFragment fragment;

    ExpandPanelClickListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        new ClickStatistics(30374);
    }
}
