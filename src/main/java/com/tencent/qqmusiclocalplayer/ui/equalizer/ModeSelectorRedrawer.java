/*
 * Turns a mode label's redraw request into an invalidate of its ModeSelector so that the selector
 * repaints.
 */
package com.tencent.qqmusiclocalplayer.ui.equalizer;

class ModeSelectorRedrawer implements RedrawListener {
    final ModeSelector modeSelector;

    ModeSelectorRedrawer(ModeSelector modeSelector) {
        this.modeSelector = modeSelector;
    }
    @Override
    public void onRedraw() {
        modeSelector.invalidate();
    }
}
