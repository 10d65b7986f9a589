/*
 * Reacts to equalizer bands: changes update the dB labels, and a reset applies the levels through
 * EqualizerManager and selects a fixed mode by name.
 */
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
		 // Labels and bands are paired by index, so a count mismatch is ignored and no label
		 // changes.
		 if (args.length == activity.dbTextViews.size()) {
	            for (int i = 0; i < activity.dbTextViews.size(); i++) {
	                ((TextView) activity.dbTextViews.get(i)).setText(activity.formatGain(args[i]));
	            }
	     }
		}
	
     @Override
     public void onBandsReset(int... args) {
		 if (args.length == activity.dbTextViews.size()) {
			 // Applied only when the band count matches the labels; otherwise the reset does
			 // nothing.
			 EqualizerManager.getInstance().applyBandLevels(args);
			 activity.selectMode("\u81ea\u5b9a\u4e49");
	 		
	     }
	}

}
