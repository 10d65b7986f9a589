package com.tencent.qqmusicsdk.soundeffect.api;

import android.content.Context;

/**
 * A sound effect stage for the soft decoder's output. process returns the processed samples, or
 * null to keep the input.
 */
public interface SoundEffectProcessor {
    void init(Context context);

    void deinit();

    short[] process(short[] buffer, int offset, int length);

    int getCurrentSoundEffect();

    int setSoundEffect(int effect);

    int setSoundEffectIntensity(int effect, float intensity);
}
