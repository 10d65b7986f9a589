/*
 * Key listener for MusicPlaySimpleFragment. When the back key is released, it collapses the
 * sliding panel if the panel is expanded or anchored; a null layout or any other state is left
 * alone.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PanelKeyListener implements View.OnKeyListener {
    final MusicPlaySimpleFragment owner;

    PanelKeyListener(MusicPlaySimpleFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP keeps one press from collapsing twice. The method returns false
        // in every case, so the key still reaches other handlers.
        if (event.getAction() != KeyEvent.ACTION_UP)
            return false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (owner.slidingLayout != null && (owner.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || owner.slidingLayout
                        .getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                    owner.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            default:
                break;
        }

        return false;
    }
}
