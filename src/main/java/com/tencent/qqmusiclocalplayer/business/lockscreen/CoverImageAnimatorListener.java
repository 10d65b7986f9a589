/*
 * When the cover animation ends, sets albumImageBg to what DrawableUtil.copyDrawable returns for
 * albumImage's current drawable, so the background layer matches the cover as it is at that
 * moment.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tencent.qqmusiclocalplayer.ui.drawable.DrawableUtil;

class CoverImageAnimatorListener extends AnimatorListenerAdapter {
    final LockScreenMusicView lockScreen;

    CoverImageAnimatorListener(LockScreenMusicView lockScreen) {
        super();
        this.lockScreen = lockScreen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        lockScreen.albumImageBg.setImageDrawable(DrawableUtil.copyDrawable(lockScreen.context, lockScreen.albumImage.getDrawable()));
    }
}
