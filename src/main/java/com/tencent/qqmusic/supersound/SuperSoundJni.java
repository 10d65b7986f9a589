/*
 * Declares the native SuperSound calls, with the library loaded when the class is initialized.
 * supersound_create_inst returns a long handle that the intensity, processing, lookahead and
 * destroy calls take as their first argument. The two processing calls take a short or a float
 * sample array with an offset and a size.
 */
package com.tencent.qqmusic.supersound;

import com.tencent.storage.PathUtils;

public class SuperSoundJni {
	static {
		PathUtils.loadLibrary("SuperSound");
	}

	public static native int supersound_init();
	public static native void supersound_uninit();
	public static native long supersound_create_inst(int samplerate, int channels);
	public static native void supersound_destory_inst(long instance);
	public static native int supersound_set_datamodel(String data1_path, String data2_path, String data3_path, String data4_path);
	public static native int supersound_set_intensity(long instance, int mode, float intensity);
	public static native int supersound_process(long instance, short[] data, int offset, int size);
	public static native int supersound_processf(long instance, float[] data, int offset, int size);
	public static native int supersound_get_lookahead(long instance);
}
