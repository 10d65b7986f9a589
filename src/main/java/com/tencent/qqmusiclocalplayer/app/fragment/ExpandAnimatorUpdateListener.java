/*
 * Drives the lyric container's height during the expand: each frame's animated int is written into
 * the layout height, followed by a request for a new layout pass.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.animation.ValueAnimator;

class ExpandAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final ExpandLyricClickListener parent;
	
	ExpandAnimatorUpdateListener(ExpandLyricClickListener p) {
		parent = p;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Integer value = (Integer)animation.getAnimatedValue();
		parent.player.fullLyricLayout.getLayoutParams().height = value.intValue();
		parent.player.fullLyricLayout.requestLayout();
	}

}
