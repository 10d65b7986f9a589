package com.tencent.qqmusiclocalplayer.ui.equalizer;

/**
 * Notified after the thumb has moved on each animation frame.
 */
public interface SliderUpdateListener {
    /**
     * Called on each update of the slider animation.
     */
    public void onStep();
}
