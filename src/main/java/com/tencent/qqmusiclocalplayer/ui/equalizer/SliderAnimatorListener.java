/*
 * Drives one ThumbSlider animation. Each frame moves the thumb to the interpolated value, which
 * setValue clamps to the track, and then notifies the optional step listener, for example an
 * EqualizerViewUpdater.
 */
package com.tencent.qqmusiclocalplayer.ui.equalizer;

import android.animation.ValueAnimator;

class SliderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ThumbSlider owner;
    final SliderUpdateListener listener;

    SliderAnimatorListener(ThumbSlider owner, SliderUpdateListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float newValue = (Float) animation.getAnimatedValue();
        owner.setValue(newValue);

        // call listener
        if (listener != null) {
            listener.onStep();
        }
    }
}
