/*
 * Collapses the sliding panel when its faded area is clicked; setupPanel installs it as the fade
 * click listener.
 */
package com.tencent.qqmusiclocalplayer.app.activity.detail;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

class PanelCollapseClickListener implements View.OnClickListener {
    final BasePlayerActivity activity;

    PanelCollapseClickListener(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.slidingPanel.setPanelState(PanelState.COLLAPSED);
    }
}
