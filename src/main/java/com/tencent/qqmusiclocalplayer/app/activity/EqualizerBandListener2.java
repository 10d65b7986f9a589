package com.tencent.qqmusiclocalplayer.app.activity;

import android.widget.TextView;

import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerManager;
import com.tencent.qqmusiclocalplayer.ui.equalizer.BandListener;

class EqualizerBandListener2 implements BandListener
{

	final EqualizerSettingActivity activity;
	EqualizerBandListener2(EqualizerSettingActivity owner)
	{
		activity = owner;
	}

	 @Override
     public void onBandsChanged(int... args) {
		 // Arrays whose length differs from the number of value views are ignored. This keeps the
		 // index in range for both.
		 if (args.length == activity.bandValueViews.size()) {
	            for (int i = 0; i < activity.bandValueViews.size(); i++) {
	                ((TextView) activity.bandValueViews.get(i)).setText(EqualizerSettingActivity.formatBandValue(activity,args[i]));
	            }
	     }
		}
	
     @Override
     public void onBandsReset(int... args) {
		 if (args.length == activity.bandValueViews.size()) {
			 // Levels are applied before the fixed mode name is shown.
			 EqualizerManager.getInstance().applyBandLevels(args);
			 EqualizerSettingActivity.showModeName(activity,"\u81ea\u5b9a\u4e49");
	 		
	     }
	}

}
