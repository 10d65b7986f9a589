/*
 * Wraps one platform Equalizer on a player audio session and keeps user choices in
 * SoundPreferences. Callers see band gains in decibels, while the platform uses millibels. init
 * must come first, because every method except isInitialized and release reads the equalizer
 * directly. init creates and enables the effect, caches the device preset names, then reapplies
 * the saved mode. usePreset saves each chosen mode name.
 */
package com.tencent.qqmusiclocalplayer.business.soundeffect;

import android.media.audiofx.Equalizer;

import com.tencent.encoding.LogUtil;

import java.util.ArrayList;

public class EqualizerManager {

    private final static String TAG = "EqualizerManager";

    private Equalizer equalizer;

    private ArrayList<String> presetNames;//预设的音效模式名

    private static EqualizerManager instance;

    public static EqualizerManager getInstance() {
        if (instance == null) {
            instance = new EqualizerManager();
        }
        return instance;
    }

    public void init(int sessionId) {
        LogUtil.log(TAG, "init " + sessionId);
        this.equalizer = new Equalizer(0, sessionId);
        this.equalizer.setEnabled(true);
        // Preset names are cached before restoreLastPreset because usePreset returns early when
        // that cache is empty.
        this.presetNames = getPresetNames();
        restoreLastPreset();
    }

    /**
     * 释放音效
     */
    public void release() {
        if (equalizer != null) {
            equalizer.release();
        }
    }

    public boolean isInitialized() {
        return equalizer != null;
    }

    /**
     * 获得均衡控制器支持调节的强度范围
     *
     * @return
     */
    public short[] getBandLevelRange() {
        return equalizer.getBandLevelRange();
    }

    /**
     * 获得均衡控制器支持的频带数量
     *
     * @return
     */
    public short getNumberOfBands() {
        return equalizer.getNumberOfBands();
    }

    /**
     * 获得均衡控制频率标签
     *
     * @return
     */
    public String[] getBandFrequencyLabels() {
        short numberOfBands = getNumberOfBands();
        String[] labels = new String[numberOfBands];
        for (short i = 0; i < numberOfBands; i++) {
            // getCenterFreq gives milliHertz, so dividing by 1000 gives Hz. Above 1000 Hz a second
            // integer division gives kHz: 14000000 mHz becomes 14000 Hz and the label 14kHz, while
            // exactly 1000 Hz stays 1000Hz.
            int fre = equalizer.getCenterFreq(i) / 1000;
            if (fre > 1000) {
                labels[i] = fre / 1000 + "kHz";
            } else {
                labels[i] = fre + "Hz";
            }
        }
        return labels;
    }

    /**
     * 获得当前均衡控制器的增益调节值（分贝）
     *
     * @return
     */
    public short[] getBandLevels() {
        short numberOfBands = getNumberOfBands();
        short[] levels = new short[numberOfBands];
        for (short i = 0; i < numberOfBands; i++) {
            // Platform levels are millibels, and integer division by 100 gives decibels, so -1500
            // becomes -15.
            levels[i] = (short) (equalizer.getBandLevel(i) / 100);
        }
        return levels;
    }

    /**
     * 获得缓存的均衡器增益，无缓存时全部为0
     *
     * @return
     */
    public short[] getSavedBandLevels() {
        short[] values = SoundPreferences.getInstance().getEqualizerValues();
        if (values == null) {
            // With nothing saved, returns one zero per current band.
            values = new short[getNumberOfBands()];
            for (int i = 0; i < getNumberOfBands(); i++) {
                values[i] = 0;
            }
        }
        return values;
    }

    /**
     * 设置各频带增益（分贝）并缓存
     *
     * @param values
     */
    public void applyBandLevels(int[] values) {
        for (short i = 0; i < values.length; i++) {
            // Decibels times 100 give millibels. Band i takes values[i], so values should hold at
            // most one entry per band.
            equalizer.setBandLevel(i, (short) (values[i] * 100));
        }
        // Saves what the equalizer reports back after setting, read in decibels, rather than the
        // input array.
        SoundPreferences.getInstance().saveEqualizerValues(getBandLevels());
    }

    /**
     * 获得所有支持的预设音效
     *
     * @return
     */
    public ArrayList<String> getPresetNames() {
        ArrayList<String> presetNames = new ArrayList();
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            presetNames.add(equalizer.getPresetName(i));
        }
        return presetNames;
    }

    /**
     * 获取缓存的音效名称
     *
     * @return
     */
    public String getSavedPreset() {
        return SoundPreferences.getInstance().getEqualizerMode();
    }

    /**
     * 使用预设音效
     *
     * @param presetName
     */
    public void usePreset(String presetName) {
        // With no device presets nothing is applied or saved, including the custom and no-effect
        // names.
        if (presetNames == null || presetNames.size() == 0) {
            return;
        }
        int index = presetNames.indexOf(presetName);
        if (index >= 0) {
            // Device preset names are matched first, so the index in the cached list is the
            // platform preset number.
            equalizer.usePreset((short) index);
        } else if (presetName.equals("自定义")) {
            short[] levels = getSavedBandLevels();
            int[] absLevels = new int[levels.length];
            for (int i = 0; i < levels.length; i++) {
                absLevels[i] = levels[i];
            }
            applyBandLevels(absLevels);
        } else if (presetName.equals("无音效")) {
            equalizer.usePreset((short) 0);
        }
        SoundPreferences.getInstance().saveEqualizerMode(presetName);
    }

    /**
     * 恢复上次音效
     */
    private void restoreLastPreset() {
        String presetName = getSavedPreset();
        // A missing or no-effect mode leaves the freshly enabled equalizer as created.
        if (presetName == null || presetName.equals("无音效")) {
            return;
        } else if (presetName.equals("自定义")) {
            short[] levels = getSavedBandLevels();
            int[] absLevels = new int[levels.length];
            for (int i = 0; i < levels.length; i++) {
                absLevels[i] = levels[i];
            }
            // Custom gains are applied directly rather than through usePreset, so they are
            // restored even when the device reports no presets.
            applyBandLevels(absLevels);
        } else {
            usePreset(presetName);
        }

    }
}
