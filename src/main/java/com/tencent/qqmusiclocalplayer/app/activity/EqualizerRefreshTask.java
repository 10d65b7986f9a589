/*
 * Reselects the activity's current mode, doing nothing until EqualizerManager reports it is
 * initialized.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerManager;

class EqualizerRefreshTask implements Runnable
{
	final EqualizerSettingActivity activity;
	
	EqualizerRefreshTask(EqualizerSettingActivity owner)
	{
		activity = owner;
	}

	@Override
	public void run() {
		if(!EqualizerManager.getInstance().isInitialized())
			return;
		activity.selectMode(activity.resolveCurrentMode());
	}

}
