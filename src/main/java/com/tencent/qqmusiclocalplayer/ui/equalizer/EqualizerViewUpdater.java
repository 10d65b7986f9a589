/*
 * Relays each slider animation step to the equalizer view: it passes every band's current progress
 * to the view's listener, if one is set, then redraws.
 */
package com.tencent.qqmusiclocalplayer.ui.equalizer;

class EqualizerViewUpdater implements SliderUpdateListener {
    final EqualizerView view;

    EqualizerViewUpdater(EqualizerView view) {
        this.view = view;
    }
    @Override
    public void onStep() {
        if (view.listener != null) {
            view.listener.onBandsChanged(view.getAllProgress());
        }
        view.redraw();
    }
}
