/*
 * Forwards each mode change to the activity by name only; the numeric mode is not used.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.ui.equalizer.ModeChangeListener;

class EqualizerPresetListener2 implements ModeChangeListener
{
	final EqualizerSettingActivity activity;
	
	EqualizerPresetListener2(EqualizerSettingActivity owner)
	{
		activity = owner;
	}

     @Override
     public void onModeChanged(int newMode, String modeName) {
    	 activity.selectMode(modeName);
  		
     }

}
