/*
 * When the like animation ends, hides lockScreen.likeAnimation and restores scale 1 on both axes
 * and alpha 1, so a later run starts from normal size and full opacity while the view stays
 * hidden.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ResetViewAnimatorListener extends AnimatorListenerAdapter {
    final LockScreenMusicView lockScreen;

    ResetViewAnimatorListener(LockScreenMusicView lockScreen) {
        super();
        this.lockScreen = lockScreen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        lockScreen.likeAnimation.setVisibility(View.GONE);
        lockScreen.likeAnimation.setScaleX(1.0f);
        lockScreen.likeAnimation.setScaleY(1.0f);
        lockScreen.likeAnimation.setAlpha(1.0f);
    }
}
