/*
 * Keeps one static Context for code that has no Context of its own, such as the AppPreferences
 * constructor.
 */
package com.tencent.music.common;

import android.content.Context;

public class AppContextHolder {
	private static Context appContext;

	public static void setAppContext(Context context) {
		appContext = null;
		appContext = context;
	}
	
	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Throws NullPointerException unless setAppContext has stored a non-null context.
	 */
	public static String getString2(int id){
		return appContext.getResources().getString(id);
	}
}
