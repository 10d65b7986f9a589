/*
 * Resets the sound effect to none when the button is clicked, with the same steps as tapping the
 * selected effect in the list. When no effect is selected it does nothing, and it does not record
 * the click statistic either.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.soundeffect.SuperSoundManager2;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

/**
 * Turns the selected sound effect off.
 */
class EqualizerResetClickListener implements View.OnClickListener {

    final SoundEffectSettingActivity activity;

    EqualizerResetClickListener(SoundEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.presetIndex != 0) {
            new ClickStatistics(30420);
            activity.presetIndex = 0;
            SuperSoundManager2.getInstance().setSoundEffectType(0);
            activity.setEqualizerEnabled(false);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
