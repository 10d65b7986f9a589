/*
 * Stores sound-effect settings in a private shared-preferences file named SoundHandler: the
 * selected effect type, a per-type intensity, the equalizer mode name and the custom equalizer
 * gains. When the application context is unavailable at first use, preferences stays null. Every
 * getter then returns its default and every save is dropped. Saves commit synchronously.
 */
package com.tencent.qqmusiclocalplayer.business.soundeffect;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusicsdk.soundeffect.supersound.SuperSoundPresets;

public class SoundPreferences {
	private static Context appContext;
	private SharedPreferences preferences;

	private static SoundPreferences instance = null;

	private SoundPreferences() {
		appContext = MusicApplication.getAppContext();
		if (preferences == null && appContext != null) {
			preferences = appContext.getSharedPreferences("SoundHandler", appContext.MODE_PRIVATE);
		}
	}

	/**
	 * Synchronized so that concurrent first calls build a single instance.
	 */
	public synchronized static SoundPreferences getInstance() {
		if (instance == null) {
			instance = new SoundPreferences();
		}
		return instance;
	}
	
	public void saveSoundEffectType(int type) {
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("key_soundeffect_type", type);
			editor.commit();
		}
	}
	
	/**
	 * 保存不同音效的强度
	 * 
	 * @param type
	 * @param value
	 */
	public void saveIntensity(int type, float value) {
		// Type 0 has no stored intensity: saves are ignored here, and getIntensity returns 0.
		if (type == 0) {
			// do nothing
			return;
		}
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putFloat(getIntensityKey(type), value);
			editor.commit();
		}
	}

	/**
	 * 获得当前的音效类型
	 * 
	 * @return
	 */
	public int getSoundEffectType() {
		if (preferences != null) {
			return preferences.getInt("key_soundeffect_type", 0);
		}
		return 0;
	}
	
	/**
	 * 获得当前音效强度
	 * 
	 * @param type
	 * @return
	 */
	public float getIntensity(int type) {
		if (type == 0) {
			return 0.0f;
		}
		// Types 1 to 4 each have their own key and preset default, and an unsaved value falls back
		// to that default.
		float defaultValue = getDefaultIntensity(type);
		if (preferences != null) {
			return preferences.getFloat(getIntensityKey(type), defaultValue);
		}
		return defaultValue;
	}

	private float getDefaultIntensity(int type) {
		float value = 0.0f;
		// Any type other than 1 to 4 gets 0.
		switch (type) {
		case 2:
			value = SuperSoundPresets.MODE2_INTENSITY;
			break;
		case 3:
			value = SuperSoundPresets.MODE3_INTENSITY;
			break;
		case 4:
			value = SuperSoundPresets.MODE4_INTENSITY;
			break;
		case 1:
			value = SuperSoundPresets.MODE1_INTENSITY;
			break;
		}
		return value;
	}

	private String getIntensityKey(int type) {
		String ret = null;
		// Returns null for any type other than 1 to 4.
		switch (type) {
		case 2:
			ret = "key_soundeffect_bass_intensity";
			break;
		case 3:
			ret = "key_soundeffect_vocal_intensity";
			break;
		case 4:
			ret = "key_soundeffect_studio_intensity";
			break;
		case 1:
			ret = "key_soundeffect_surround_intensity";
			break;
		}
		return ret;
	}

	public void saveEqualizerMode(String mode) {
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("key_equalizer_mode", mode);
			editor.commit();
		}
	}

	/**
	 * 获得缓存的均衡器预设设置
	 * 
	 * @return
	 */
	public String getEqualizerMode() {
		String mode = null;
		if (preferences != null) {
			// Null when no mode has been saved, which restoreLastPreset treats like no effect.
			mode = preferences.getString("key_equalizer_mode", null);
		}
		return mode;
	}

	/**
	 * 保留用户自定义均衡器增益
	 * 
	 * @param values
	 */
	public void saveEqualizerValues(short[] values) {
		// Gains are joined with '&', so {3, -2, 0} is stored as 3&-2&0.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(values[i]);
			if (i != values.length - 1) {
				sb.append("&");
			}
		}
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("key_equalizer_value", sb.toString());
			editor.commit();
		}
	}

	public short[] getEqualizerValues() {
		String levels = null;
		if (preferences != null) {
			levels = preferences.getString("key_equalizer_value", null);
		}
		if (levels != null) {
			// Splits on '&' and parses each piece back. The returned length is the number saved,
			// which may differ from the current band count.
			String[] strLevels = levels.split("&");
			short[] levesArr = new short[strLevels.length];
			for (int i = 0; i < strLevels.length; i++) {
				levesArr[i] = (short) Integer.parseInt(strLevels[i]);
			}
			return levesArr;
		}
		// Null means nothing was saved, and callers substitute zeros.
		return null;
	}
}
