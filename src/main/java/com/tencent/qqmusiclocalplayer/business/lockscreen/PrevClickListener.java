/*
 * On click, calls PlayerHelper.getInstance().stop(), prints any exception instead of letting it
 * escape the click handler, then creates a ClickStatistics with code 30410 whether or not the call
 * succeeded.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class PrevClickListener implements View.OnClickListener {
	final LockScreenMusicView lockScreen;
	
	PrevClickListener(LockScreenMusicView lockScreen) {
		this.lockScreen = lockScreen;
	}
	
	@Override
	public void onClick(View v) {
        try {
            PlayerHelper.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new ClickStatistics(30410);
	}
}
