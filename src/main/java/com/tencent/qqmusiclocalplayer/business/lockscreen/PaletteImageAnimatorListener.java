/*
 * When the album image's fade-in ends, puts into the background image view the drawable that
 * DrawableUtil.copyDrawable returns for the album image's current drawable; it reaches both views
 * through the parent palette listener's controller.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tencent.qqmusiclocalplayer.ui.drawable.DrawableUtil;

class PaletteImageAnimatorListener extends AnimatorListenerAdapter{
    final PaletteColorListener parent;
    PaletteImageAnimatorListener(PaletteColorListener parent){
        this.parent = parent;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        parent.controller.albumImageBg.setImageDrawable(DrawableUtil.copyDrawable(parent.controller.context, parent.controller.albumImage.getDrawable()));
    }
}
