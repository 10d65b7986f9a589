package com.tencent.qqmusiclocalplayer.app.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.business.statistics.ExposureStatistics;
import com.tencent.qqmusiclocalplayer.ui.animation.ViewWrapper;

/**
 * Expands the lyric area over the cover with one 300 ms animation.
 */
class ExpandLyricClickListener implements View.OnClickListener{

	final MusicPlaySimpleFragment player;
	
	ExpandLyricClickListener(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	@Override
	public void onClick(View view) {
		
		new ClickStatistics(30383);
		new ExposureStatistics(30017);
		
		// pausedFlag acts as an in-progress lock. Clicks during either animation, or once the
		// lyrics are already full, do nothing. The lock is cleared in ExpandAnimatorListener.
		boolean left = player.fullLyricShown == false;
		boolean right = player.pausedFlag == false;
		
		if(left&right) {
			player.pausedFlag = true;
			player.coverView.setVisibility(View.INVISIBLE);
			player.lyricContainer.setVisibility(View.VISIBLE);
			player.lyricBar.setVisibility(View.VISIBLE);
			
			ObjectAnimator expandHeaderAnimator = ObjectAnimator.ofFloat(player.expandedCover, "alpha", new float[]{1f,0f});
			ObjectAnimator expandDetailAnimator = ObjectAnimator.ofFloat(player.miniControls, "alpha", new float[]{0f,1f});
			ObjectAnimator expandTextAnimator = ObjectAnimator.ofFloat(player.titleView, "alpha", new float[]{1f,0.8f});
			
			// Positions are read before the control bar is hidden, since hiding it changes the
			// layout.
			float lyricBarEndValue = player.headerView.getTop();
			float lyricBarStartValue = player.controlBar.getTop();
			ObjectAnimator expandLyricBarAnimator = ObjectAnimator.ofFloat(player.lyricBar, "translationY", new float[]{lyricBarStartValue,lyricBarEndValue});
			
			ObjectAnimator expandLyricContainerAnimator = ObjectAnimator.ofFloat(player.lyricContainer, "translationY", new float[]{lyricBarStartValue,0f});
			
			// lyric container execute height animation	
			new ViewWrapper(player.lyricContainer);
			int startHeight = player.lyricView.getHeight();
			// For example, footer top 1600 and header bottom 400 give an end height of 1200.
			int endHeight = player.footerView.getTop()-player.headerView.getBottom();
			
			// debug
			LogUtil.debug("jdoe","startHeight:"+startHeight+"  endHeight:"+endHeight);
			
			player.controlBar.setVisibility(View.GONE);
			
			ValueAnimator expandHeightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
			expandHeightAnimator.addUpdateListener(new ExpandAnimatorUpdateListener(ExpandLyricClickListener.this));
			
			AnimatorSet expandPanelAnimator = new AnimatorSet();
			expandPanelAnimator.play(expandHeaderAnimator)
							.with(expandLyricBarAnimator)
							.with(expandLyricContainerAnimator)
							.with(expandHeightAnimator)
							.with(expandDetailAnimator)
							.with(expandTextAnimator);
			expandPanelAnimator.setDuration(300L);
			expandPanelAnimator.start();
			// Added after start() but still notified, because the end comes on a later frame.
			expandPanelAnimator.addListener(new ExpandAnimatorListener(ExpandLyricClickListener.this,endHeight));
			
			
		}
	
	}

}
