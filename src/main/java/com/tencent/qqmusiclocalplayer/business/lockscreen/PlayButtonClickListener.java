/*
 * Handles taps on the play container by recording a click statistic, 30413 while the player is
 * playing and 30412 otherwise, then calling PlayModeUtil.getPlayState(). The code is chosen before
 * any state change, so it reflects the state at the moment of the tap.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;

class PlayButtonClickListener implements View.OnClickListener {
	final LockScreenMusicView musicView;

	PlayButtonClickListener(LockScreenMusicView musicView) {
		this.musicView = musicView;
	}

	@Override
	public void onClick(View v) {
		try {
			if (PlayerHelper.getInstance().isPlaying()) {
				new ClickStatistics(30413);
			} else {
				new ClickStatistics(30412);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		PlayModeUtil.getPlayState();
	}
}
