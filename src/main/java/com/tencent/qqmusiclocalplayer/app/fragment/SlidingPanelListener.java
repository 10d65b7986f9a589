/*
 * Tracks the sliding play list panel. When fully open it shows the play list and records an
 * exposure; when fully closed it hides the list. At either end it notifies the panel listener and
 * updates panelTouched.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.tencent.qqmusiclocalplayer.business.statistics.ExposureStatistics;

class SlidingPanelListener implements PanelSlideListener{

	final MusicPlaySimpleFragment player;
	
	SlidingPanelListener(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	
	
	@Override
	public void onPanelSlide(View panel, float perSlidOffset) {
		
		// The exact comparisons mean only the end positions 1.0 and 0.0 act; offsets in between
		// are ignored.
		if (perSlidOffset == 1.0f) {
			if (player.panelListener != null) {
				player.panelTouched = true;
				player.panelListener.onPlayingChanged(true);
				
			}
			player.playListRecycler.setVisibility(View.VISIBLE);
			new ExposureStatistics(30016);
		}
		if (perSlidOffset == 0.0f) {
			player.playListRecycler.setVisibility(View.GONE);
			if (player.panelListener != null)	 {
				player.panelTouched = false;
				player.panelListener.onPlayingChanged(false);
			}
		}
	
	
	
	}

	@Override
	public void onPanelStateChanged(View panel, PanelState previousState,
			PanelState newState) {
		
		if (previousState == PanelState.COLLAPSED
						&& newState == PanelState.DRAGGING) {
			if (player.panelListener != null) {
				player.panelTouched = true;
				player.panelListener.onPlayingChanged(true);
				
			}
		}
		// A drag that settles in the anchored state is forced to collapsed, so the panel does not
		// rest anchored after a drag.
		if (previousState == PanelState.DRAGGING
						&& newState == PanelState.ANCHORED) {
			player.slidingLayout.setPanelState(PanelState.COLLAPSED);
			return;
		}
	}

}
