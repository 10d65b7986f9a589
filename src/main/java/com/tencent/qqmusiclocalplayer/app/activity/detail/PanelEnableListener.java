/*
 * Adjusts whether the sliding panel can be dragged, and from which view, when the player fragment
 * reports selection or play-state changes.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import com.tencent.qqmusiclocalplayer.app.fragment.PlaybackStateCallback;
import com.tencent.rzdtqqmusiclocalplayer.R;

class PanelEnableListener implements PlaybackStateCallback {
    final BasePlayerActivity activity;

    PanelEnableListener(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedChanged(boolean isSelected) {
        // Can only turn the panel on. A disabled panel takes the selected value, while an enabled
        // one stays enabled even when the value is false.
        if (!activity.slidingPanel.isEnabled()) {
            activity.slidingPanel.setEnabled(isSelected);
        }
        activity.slidingPanel.setDragView(R.id.view_miniplayer);
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        if (playing) {
            // 设置slidingPanel此时不可拖动
            activity.slidingPanel.setDragView(R.id.useless_drag_view);
        } else {
            // 设置slidingPanel此时可拖动
            activity.slidingPanel.setDragView(activity.playViewMain);
        }
    }
}
