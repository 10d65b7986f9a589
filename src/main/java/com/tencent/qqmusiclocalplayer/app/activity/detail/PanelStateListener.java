/*
 * Keeps the sliding player panel disabled while a list selection is active; when the selection
 * ends, updateSlidingEnabled decides again instead of the panel simply being re-enabled.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener2;

class PanelStateListener
        implements SelectionListener2 {

    final BaseDetailActivity activity;

    PanelStateListener(BaseDetailActivity basedetailactivity) {
        activity = basedetailactivity;
    }

    @Override
    public void onSelectionChanged(boolean flag) {
        activity.selectionActive = flag;
        if (flag) {
            activity.slidingPanel.setEnabled(false);
        } else {
            activity.updateSlidingEnabled();
        }
    }
}
