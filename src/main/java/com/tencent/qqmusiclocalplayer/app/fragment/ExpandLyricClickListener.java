/*
 * Expands the single-line lyric into the full lyric panel when clicked. It runs only when the full
 * lyrics are hidden and no transition is in progress. It sets pausedFlag to block repeat clicks,
 * shows the lyric layout and line, and plays six animators together for 300 ms: the album mask
 * fades out, song details fade in, the lyric bar rises from the bottom controls to the toolbar,
 * and the container slides up while its height grows. ExpandAnimatorListener finishes the state
 * once the set ends.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.business.statistics.ExposureStatistics;
import com.tencent.qqmusiclocalplayer.ui.animation.ViewWrapper;

class ExpandLyricClickListener implements View.OnClickListener{

	final MusicPlaySimpleFragment player;
	
	ExpandLyricClickListener(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	@Override
	public void onClick(View view) {
		
		new ClickStatistics(30383);
		new ExposureStatistics(30017);
		
		boolean left = player.fullLyricShown == false;
		boolean right = player.pausedFlag == false;
		
		// A click while collapsed and idle proceeds; during any running expand or collapse
		// pausedFlag is true and the click is dropped.
		if(left&right) {
			player.pausedFlag = true;
			player.albumFrame.setVisibility(View.INVISIBLE);
			player.fullLyricLayout.setVisibility(View.VISIBLE);
			player.lineView.setVisibility(View.VISIBLE);
			
			ObjectAnimator expandHeaderAnimator = ObjectAnimator.ofFloat(player.albumMask, "alpha", new float[]{1f,0f});
			ObjectAnimator expandDetailAnimator = ObjectAnimator.ofFloat(player.songInfoLayout, "alpha", new float[]{0f,1f});
			ObjectAnimator expandTextAnimator = ObjectAnimator.ofFloat(player.songSingerLayout, "alpha", new float[]{1f,0.8f});
			
			float lyricBarEndValue = player.toolbar.getTop();
			float lyricBarStartValue = player.bottomControllerLayout.getTop();
			ObjectAnimator expandLyricBarAnimator = ObjectAnimator.ofFloat(player.lineView, "translationY", new float[]{lyricBarStartValue,lyricBarEndValue});
			
			ObjectAnimator expandLyricContainerAnimator = ObjectAnimator.ofFloat(player.fullLyricLayout, "translationY", new float[]{lyricBarStartValue,0f});
			
			// lyric container execute height animation	
			new ViewWrapper(player.fullLyricLayout);
			int startHeight = player.singleLyricView.getHeight();
			// The target height fills the space between the toolbar bottom and the play list top;
			// it is passed to the end listener so the final size can be enforced.
			int endHeight = player.playListLayout.getTop()-player.toolbar.getBottom();
			
			// debug
			LogUtil.debug("jdoe","startHeight:"+startHeight+"  endHeight:"+endHeight);
			
			player.bottomControllerLayout.setVisibility(View.GONE);
			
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
			expandPanelAnimator.addListener(new ExpandAnimatorListener(ExpandLyricClickListener.this,endHeight));
			
			
		}
	
	}

}
