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
        // selectedIndex is the list index plus one, so 0 means no effect; for example, index 2
        // selects effect 3.
        if (activity.selectedIndex == index + 1) {
            // clicked the selected effect, turn it off.
            activity.selectedIndex = 0;
            SuperSoundManager2.getInstance().setSoundEffectType(0);
            activity.resetEffectViews(false);
        } else {
            activity.selectedIndex = index + 1;
            SuperSoundManager2.getInstance().setSoundEffectType(activity.selectedIndex);
            activity.intensitySeekBar.setVisibility(View.VISIBLE);
            activity.intensityValueView.setVisibility(View.VISIBLE);
            // The seek bar shows the stored intensity of the newly selected effect.
            activity.intensitySeekBar.setProgress(SuperSoundManager2.getInstance().getIntensityPercent(activity.selectedIndex));
            activity.updateEffectPanel();
        }
        // Runs in both branches so the list reflects the new selection.
        activity.effectAdapter.notifyDataSetChanged();
    }
}
