/*
 * Cycles the play mode on click by asking PlayerHelper for the next mode: 101 goes to 105, 105 to
 * 103, and 103 back to 101. Any other value of playMode leaves the mode unchanged, and exceptions
 * are printed.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class PlayModeClickListener implements View.OnClickListener{

	final MusicPlaySimpleFragment player;
	
	PlayModeClickListener(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (player.playMode == 103) {// loop
				
				new ClickStatistics(30377);
				PlayerHelper.getInstance().setPlayMode(101);
			} else if (player.playMode == 105) {// shuffle
				
				new ClickStatistics(30376);
				PlayerHelper.getInstance().setPlayMode(103);
			} else if (player.playMode == 101) {
				
				new ClickStatistics(30375);
				PlayerHelper.getInstance().setPlayMode(105);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

}
