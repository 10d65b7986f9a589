/*
 * Handles a tap on an effect in the adapter list and keeps presetIndex, the sound manager's effect
 * type and the intensity views in step. The list index starts at 0 and presetIndex at 1: tapping
 * item 2 selects effect 3, and tapping it again resets it to 0.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

import com.tencent.qqmusiclocalplayer.app.adapter.SoundEffectListener;
import com.tencent.qqmusiclocalplayer.business.soundeffect.SuperSoundManager2;

/**
 * Selects a sound effect, or turns it off when it is already selected.
 */
class EqualizerPresetListener implements SoundEffectListener {

    final SoundEffectSettingActivity activity;

    EqualizerPresetListener(SoundEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoundEffectSelected(int index) {
        if (activity.presetIndex == index + 1) {
            // clicked the selected effect, turn it off.
            activity.presetIndex = 0;
            SuperSoundManager2.getInstance().setSoundEffectType(0);
            activity.setEqualizerEnabled(false);
        } else {
            activity.presetIndex = index + 1;
            SuperSoundManager2.getInstance().setSoundEffectType(activity.presetIndex);
            activity.intensitySeekBar.setVisibility(View.VISIBLE);
            activity.intensityDesc.setVisibility(View.VISIBLE);
            // The bar is loaded with the intensity stored for the newly selected effect, so each
            // effect keeps its own level.
            activity.intensitySeekBar.setProgress(SuperSoundManager2.getInstance().getIntensityPercent(activity.presetIndex));
            activity.updateSwitchState();
        }
        activity.adapter.notifyDataSetChanged();
    }
}
