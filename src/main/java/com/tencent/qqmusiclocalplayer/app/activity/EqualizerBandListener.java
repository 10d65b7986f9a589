/*
 * Writes the intensity seek bar's value for the selected effect to the sound manager only when a
 * drag ends, so one drag gives one write rather than one per progress step. The progress and
 * start-touch callbacks do nothing.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.widget.SeekBar;

import com.tencent.qqmusiclocalplayer.business.soundeffect.SuperSoundManager2;

/**
 * Stores the intensity of the selected effect when the user stops dragging.
 */
class EqualizerBandListener implements SeekBar.OnSeekBarChangeListener {

    final SoundEffectSettingActivity activity;

    EqualizerBandListener(SoundEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SuperSoundManager2.getInstance().setIntensityPercent(activity.presetIndex, seekBar.getProgress());
    }
}
