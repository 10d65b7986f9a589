/*
 * On click, collapses the host activity's sliding panel, but only when the fragment sits in a
 * BasePlayerActivity; otherwise the click does nothing.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BasePlayerActivity;

/**
 * 收起播放面板
 */
class CollapseFragmentClickListener implements View.OnClickListener {
    final MusicPlaySimpleFragment fragment;

    CollapseFragmentClickListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A detached fragment also fails this check, because getActivity() then returns null and
        // instanceof gives false.
        if (this.fragment.getActivity() instanceof BasePlayerActivity) {
            ((BasePlayerActivity) this.fragment.getActivity()).getSlidingPanel().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }
}
