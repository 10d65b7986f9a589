/*
 * When the like animation ends, hides likeAnimation and restores its scale and alpha to 1, so the
 * next run starts from the view's normal size and opacity.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PanelAnimatorListener extends AnimatorListenerAdapter {
    final MusicPlaySimpleFragment owner;

    PanelAnimatorListener(MusicPlaySimpleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.likeAnimation.setVisibility(View.GONE);
        owner.likeAnimation.setScaleX(1);
        owner.likeAnimation.setScaleY(1);
        owner.likeAnimation.setAlpha(1f);
    }
}
