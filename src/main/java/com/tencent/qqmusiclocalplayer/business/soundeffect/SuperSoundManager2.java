/*
 * Selects the effect type and converts its intensity between stored values and 0–100 percentages,
 * using a per-type minimum and maximum from SuperSoundPresets. Each change goes to the player
 * first. A player failure is printed, and the setting is still saved through SoundPreferences.
 */
package com.tencent.qqmusiclocalplayer.business.soundeffect;

import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusicsdk.soundeffect.supersound.SuperSoundPresets;

public class SuperSoundManager2 {

    private static SuperSoundManager2 instance;

    public static SuperSoundManager2 getInstance() {
        if (instance == null) {
            instance = new SuperSoundManager2();
        }
        return instance;
    }

    /**
     * 根据音效类型修改音效配置选项
     *
     * @param type
     */
    public void setSoundEffectType(int type) {
        try {
            PlayerHelper.getInstance().seekTo(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Types 1 to 4 each also record a click statistic, which its constructor builds and
        // records. Other types record none.
        switch (type) {
            case 2:
                new ClickStatistics(30397);
                break;
            case 3:
                new ClickStatistics(30398);
                break;
            case 4:
                new ClickStatistics(30399);
                break;
            case 1:
                new ClickStatistics(30396);
                break;
        }
        SoundPreferences.getInstance().saveSoundEffectType(type);
    }

    public int getSoundEffectType() {
        return SoundPreferences.getInstance().getSoundEffectType();
    }

    /**
     * 获得当前强度百分比
     *
     * @param type
     * @return
     */
    public int getIntensityPercent(int type) {
        // Maps the stored intensity onto the range: with min 0.2, max 1.0 and stored 0.6, (0.6 -
        // 0.2) / 0.8 * 100 gives 50, and the int cast truncates. For type 0 or an unmapped type
        // both bounds are 0, so the ratio is NaN and the cast yields 0.
        return (int) ((SoundPreferences.getInstance().getIntensity(type) - getMinIntensity(type)) / (getMaxIntensity(type) - getMinIntensity(type)) * 100);
    }

    /**
     * 设置强度百分比
     *
     * @param type
     * @param percent
     */
    public void setIntensityPercent(int type, int percent) {
        // The inverse of the percent mapping: with min 0.2, max 1.0 and 50 percent, 0.8 * 50 / 100
        // + 0.2 gives 0.6. The arithmetic is float because the range is float.
        float value = (getMaxIntensity(type) - getMinIntensity(type)) * percent / 100;
        value += getMinIntensity(type);
        try {
            PlayerHelper.getInstance().setSoundEffect(type, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SoundPreferences.getInstance().saveIntensity(type, value);
    }

    public float getMaxIntensity(int type) {
        float ret = 0;
        switch (type) {
            case 2:
                ret = SuperSoundPresets.MODE2_MAX_INTENSITY;
                break;
            case 3:
                ret = SuperSoundPresets.MODE3_MAX_INTENSITY;
                break;
            case 4:
                ret = SuperSoundPresets.MODE4_MAX_INTENSITY;
                break;
            case 1:
                ret = SuperSoundPresets.MODE1_MAX_INTENSITY;
                break;
        }
        return ret;
    }

    public float getMinIntensity(int type) {
        float ret = 0;
        switch (type) {
            case 2:
                ret = SuperSoundPresets.MODE2_BASE_INTENSITY;
                break;
            case 3:
                ret = SuperSoundPresets.MODE3_BASE_INTENSITY;
                break;
            case 4:
                ret = SuperSoundPresets.MODE4_BASE_INTENSITY;
                break;
            case 1:
                // Type 1 uses the bypass intensity as its lower bound.
                ret = SuperSoundPresets.BYPASS_INTENSITY;
                break;
        }
        return ret;
    }
}
