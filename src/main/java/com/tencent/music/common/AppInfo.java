/*
 * Exposes fixed client identity values: app id strings, a version code, the client type that
 * RequestXmlBuilder sends, and the device model. It also holds flags such as secureFlag, which
 * DeviceUtil sets at class load.
 */
package com.tencent.music.common;

import android.os.Build;

import com.tencent.base.util.DeviceUtil;

public final class AppInfo {

	public static String appIdA = "APP_ID_A";
	public static String appIdB = "APP_ID_B";
	public static String appIdC = "APP_ID_C";
	public static String appIdD = "APP_ID_D";
	public static String appIdE = "APP_ID_E";
	public static String appIdF = "APP_ID_F";
	public static String appIdG = "APP_ID_G";

	public static boolean debugEnabled = false;

	public static boolean secureFlag = true;

	static {
		// Runs on class load and replaces the default true with the DeviceUtil value.
		secureFlag = DeviceUtil.getSecureFlag();
	}

	public static boolean isTestMode() {
		return false;
	}

	public static boolean isOverseas() {
		return false;
	}

	public static int getVersionCode() {
		return 1020203;
	}

	public static int getClientType() {
		return 11;
	}

	/**
	 * Build.MODEL is replaced with "android" when it is null or empty, so callers never receive an
	 * empty model.
	 */
	public static String getDeviceModel() {
		String model = Build.MODEL;
		if (model == null || model.length() == 0) {
			model = "android";
		}
		return model;
	}
}
