/*
 * Completes the expand transition from ExpandLyricClickListener. It pins the lyric container to
 * the target height, hides the album mask, and syncs the full lyric view to the player's current
 * position. It then marks the full lyrics as shown and unblocks clicks.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

class ExpandAnimatorListener extends AnimatorListenerAdapter {

		final ExpandLyricClickListener parent;
		final int endHeight;
		
		ExpandAnimatorListener(ExpandLyricClickListener p,int h) {
			parent = p;
			endHeight = h;
		}
		
		@Override
		public void onAnimationEnd(Animator animator) {
			super.onAnimationEnd(animator);
			// Corrects the height if the last animation frame did not land exactly on endHeight.
			if((parent.player.fullLyricLayout.getHeight())!=endHeight) {
				parent.player.fullLyricLayout.getLayoutParams().height=endHeight;
				parent.player.fullLyricLayout.requestLayout();
			}
			
			
			
			parent.player.albumMask.setVisibility(View.INVISIBLE);
			
			try {
            	parent.player.fullLyricView.updateTime(PlayerHelper.getInstance().getCurrentPosition());
            } catch (Exception e) {
            	e.printStackTrace();
            }
			
			parent.player.pausedFlag = false;
			parent.player.fullLyricShown = true;

		}
		
	}
