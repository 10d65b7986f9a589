/*
 * When the background-color animation ends, applies the color fixed at construction to
 * lockScreen.playNowBg, so the view keeps that color as its plain background afterwards.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BackgroundColorAnimatorListener extends AnimatorListenerAdapter {
    final LockScreenMusicView lockScreen;
    final int backgroundColor;

    BackgroundColorAnimatorListener(LockScreenMusicView lockScreen, int backgroundColor) {
        super();
        this.lockScreen = lockScreen;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        lockScreen.playNowBg.setBackgroundColor(backgroundColor);
    }
}
