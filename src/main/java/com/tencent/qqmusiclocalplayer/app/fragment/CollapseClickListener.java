/*
 * Collapses the full lyric panel back to the single-line view when clicked. It acts only while the
 * full lyrics are shown and no transition is running. It then sets pausedFlag to block further
 * clicks and plays six animators together for 300 ms: the album mask fades in, song details fade
 * out, the lyric bar and container slide down to the bottom controls, and the container height
 * shrinks. CollapseAnimatorUpdateListener applies each height frame, and CollapseAnimatorListener
 * restores visibility and clears the flags when the set ends.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.ui.animation.ViewWrapper;

class CollapseClickListener implements View.OnClickListener{

	final MusicPlaySimpleFragment player;
	
	CollapseClickListener(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	@Override
	public void onClick(View v) {
		
		new ClickStatistics(30384);
		// collapse panel
		boolean left = player.fullLyricShown == true;
		boolean right = player.pausedFlag == false;
		// Both flags are checked, so a click during a running animation, or a click when the
		// lyrics are already collapsed, does nothing.
		if(left&right) {
			player.pausedFlag = true;
			
			player.albumMask.setVisibility(View.VISIBLE);
			
			ObjectAnimator collapseHeaderAnimator = ObjectAnimator.ofFloat(player.albumMask, "alpha", new float[]{0f,1f});
			ObjectAnimator collapseDetailAnimator = ObjectAnimator.ofFloat(player.songInfoLayout, "alpha", new float[]{1f,0f});
			ObjectAnimator collapseTextAnimator = ObjectAnimator.ofFloat(player.songSingerLayout, "alpha", new float[]{0.8f,1f});

			float lyricBarStartValue = player.toolbar.getTop();
			float lyricBarEndValue = player.bottomControllerLayout.getTop();
			ObjectAnimator collapseLyricBarAnimator = ObjectAnimator.ofFloat(player.lineView, "translationY", new float[]{lyricBarStartValue,lyricBarEndValue});
			
			ObjectAnimator collapseLyricContainerAnimator = ObjectAnimator.ofFloat(player.fullLyricLayout, "translationY", new float[]{0f,lyricBarEndValue});
			
			// lyric container execute height animation	
			new ViewWrapper(player.fullLyricLayout);
			int endHeight = player.singleLyricView.getHeight();
			// The start height is the expanded height, the gap between the toolbar bottom and the
			// play list top; with a toolbar bottom of 200 and a list top of 1400, the container
			// starts at 1200 px and shrinks to the single lyric view's height.
			int startHeight = player.playListLayout.getTop()-player.toolbar.getBottom();
			
			// debug
			LogUtil.debug("jdoe","startHeight:"+startHeight+"  endHeight:"+endHeight);
			
			player.bottomControllerLayout.setVisibility(View.GONE);
			ValueAnimator collapseHeightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
			collapseHeightAnimator.addUpdateListener(new CollapseAnimatorUpdateListener(CollapseClickListener.this));
			
			
			
			AnimatorSet collapsePanelAnimator = new AnimatorSet();
			
			collapsePanelAnimator.play(collapseHeaderAnimator)
						.with(collapseDetailAnimator)
						.with(collapseLyricBarAnimator)
						.with(collapseLyricContainerAnimator)
						.with(collapseHeightAnimator)
						.with(collapseTextAnimator);
			collapsePanelAnimator.setDuration(300L);
			collapsePanelAnimator.start();
			
			collapsePanelAnimator.addListener(new CollapseAnimatorListener(CollapseClickListener.this));
		}
	}

}
