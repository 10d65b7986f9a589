/*
 * Loads the native FormatDetector library on class initialization and exposes detectFormat;
 * sIsLoadSuccess stays false if loading threw.
 */
package com.tencent.qqmusic.common.id3;

public class FormatDetector {
	public static boolean sIsLoadSuccess = false;

	static {
		try {
			System.loadLibrary("FormatDetector");
			sIsLoadSuccess = true;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static native String detectFormat(String path);
}
