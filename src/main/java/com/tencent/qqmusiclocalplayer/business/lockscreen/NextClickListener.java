/*
 * On click, calls PlayerHelper.getInstance().resume(), prints any exception instead of letting it
 * escape the click handler, then creates a ClickStatistics with code 30411 whether or not the call
 * succeeded.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class NextClickListener implements View.OnClickListener {
	final LockScreenMusicView lockScreen;
	
	NextClickListener(LockScreenMusicView lockScreen) {
		this.lockScreen = lockScreen;
	}
	
	@Override
	public void onClick(View v) {
        try {
            PlayerHelper.getInstance().resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new ClickStatistics(30411);
	}
}
