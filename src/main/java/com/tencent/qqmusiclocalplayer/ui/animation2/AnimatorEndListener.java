/*
 * Adapts animator callbacks for a ProgressHolder passed in at construction, overriding only the
 * end callback.
 */
package com.tencent.qqmusiclocalplayer.ui.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorEndListener extends AnimatorListenerAdapter {
    final ProgressHolder holder;

    AnimatorEndListener(ProgressHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
