/*
 * On each animation frame, sets the mask background alpha from how far moveView has slid:
 * (layoutRight − translationX) / layoutRight × 200. No offset gives 200, and a full-width slide
 * gives 0.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.animation.ValueAnimator;

class MaskAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LockScreenMaskView maskView;

    MaskAlphaUpdateListener(LockScreenMaskView maskView) {
        super();
        this.maskView = maskView;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        if(this.maskView.getBackground() != null) {
            this.maskView.getBackground().setAlpha(((int)((this.maskView.layoutRight - this.maskView.moveView.getTranslationX()) / this.maskView.layoutRight * 200f)));
        }
    }
}
