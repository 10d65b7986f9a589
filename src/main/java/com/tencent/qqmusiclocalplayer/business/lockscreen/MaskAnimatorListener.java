/*
 * When the mask animation ends, posts message 0 to the mask view's main handler. The follow-up
 * then runs from the handler's queue rather than inside the animator callback.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MaskAnimatorListener extends AnimatorListenerAdapter {
    final LockScreenMaskView maskView;

    MaskAnimatorListener(LockScreenMaskView maskView) {
        super();
        this.maskView = maskView;
    }

    public void onAnimationEnd(Animator animation) {
        this.maskView.mainHandler.obtainMessage(0).sendToTarget();
        super.onAnimationEnd(animation);
    }
}
