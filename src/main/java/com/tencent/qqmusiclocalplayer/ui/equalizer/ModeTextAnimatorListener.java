/*
 * Moves a ModeText sideways as its animator runs. Each frame shifts the label by the animated
 * distance from its start edges and asks for a redraw; null values are skipped.
 */
package com.tencent.qqmusiclocalplayer.ui.equalizer;

import android.animation.ValueAnimator;

class ModeTextAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ModeText owner;

    ModeTextAnimatorListener(ModeText owner) {
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float newValue = (Float) animation.getAnimatedValue();

        if (newValue != null) {
            owner.applyOffset(newValue);

            if (owner.listener != null) {
                owner.listener.onRedraw();
            }
        }
    }
}
