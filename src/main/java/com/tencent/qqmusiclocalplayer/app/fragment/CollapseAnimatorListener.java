/*
 * Ends the collapse transition started by CollapseClickListener, swapping the full lyric panel
 * back for the album frame and bottom controls.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CollapseAnimatorListener extends AnimatorListenerAdapter {

	final CollapseClickListener parent;
	
	CollapseAnimatorListener(CollapseClickListener p) {
		parent = p;
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		super.onAnimationEnd(animator);
		//collapse
		parent.player.bottomControllerLayout.setVisibility(View.VISIBLE);
		
		parent.player.fullLyricLayout.setVisibility(View.GONE);
		parent.player.lineView.setVisibility(View.GONE);
		parent.player.albumFrame.setVisibility(View.VISIBLE);
		
		// Clearing pausedFlag lets the expand and collapse click handlers act again.
		parent.player.pausedFlag = false;
		parent.player.fullLyricShown = false;
	}
	
}
