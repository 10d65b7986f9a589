/*
 * Applies a named preset through EqualizerManager, then posts message 100 with the same name so
 * the activity's handler applies that mode on its own looper.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Message;

import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerManager;

class EqualizerSaveTask implements Runnable
{
	final EqualizerSettingActivity activity;
	final String presetName;
	
	EqualizerSaveTask(EqualizerSettingActivity owner,String name)
	{
		activity = owner;
		presetName = name;
	}

	@Override
	public void run() {
        EqualizerManager.getInstance().usePreset(presetName);
        // The obtained message is already targeted at this handler.
        Message m = activity.handler.obtainMessage();
        m.what = 100;
        m.obj = presetName;
        activity.handler.sendMessage(m);
	}

}
