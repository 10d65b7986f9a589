package com.tencent.qqmusicsdk.soundeffect.supersound;

/**
 * Intensity range of each SuperSound mode (1 to 4): the base (lowest) and maximum intensity, and
 * the intensity a mode starts with. Mode 1's base is the bypass intensity.
 */
public class SuperSoundPresets {
    public static final float BYPASS_INTENSITY = 0f;

    public static final float MODE2_BASE_INTENSITY = 0f;
    public static final float MODE3_BASE_INTENSITY = 0f;
    public static final float MODE4_BASE_INTENSITY = 0f;

    public static final float MODE1_MAX_INTENSITY = 2f;
    public static final float MODE2_MAX_INTENSITY = 2f;
    public static final float MODE3_MAX_INTENSITY = 2f;
    public static final float MODE4_MAX_INTENSITY = 2f;

    public static final float MODE1_INTENSITY = 1f;
    public static final float MODE2_INTENSITY = 1f;
    public static final float MODE3_INTENSITY = 1f;
    public static final float MODE4_INTENSITY = 1f;
}
