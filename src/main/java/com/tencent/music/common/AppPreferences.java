/*
 * Singleton over the "qqmusic" SharedPreferences. It shares the static context, preferences and
 * busy fields that it inherits from SearchHistoryStore, so search history and the storage path are
 * read from the same file. The context comes from AppContextHolder when the singleton is built.
 */
package com.tencent.music.common;

import android.content.Context;
import android.content.SharedPreferences;


public class AppPreferences extends SearchHistoryStore {
	public static int modeOne = 1;
	public static int modeTwo = 2;
	public static int modeThree = 3;
	public static int modeFour = 4;

	public final String keyFirstLoginUpdate = "KEY.FIRST.LOGIN.UPDATA35";
	public final String keyLocalMusicSorted = "KEY.LOCAL.MUSIC.SORTED";
	public final String keyLocalSingerSorted = "KEY.LOCAL.SINGER.SORTED";
	public final String keyLocalAlbumSorted = "KEY.LOCAL.ALBUM.SORTED";
	public final String keyFirstInitScannerDb = "KEY.FIRST.INIT.SCANNERDB";
	private final String keyPrevQqNumber = "QQPREVIONNUMBER";
	private final String keyCurrentChannelId = "QQMUSIC_CURRENT_CHID";
	private final String keyOrigChannelId = "QQMUSIC_ORIGID";

	private static AppPreferences instance;
	private static int initCount = 0;

	/**
	 * Every call, not only the first, reopens the preferences when a context is set and marks the
	 * store busy; the next read or write clears that flag. With no context, preferences stay as
	 * they were and may be null.
	 */
	public synchronized static AppPreferences getInstance() {
		if (null == instance) {
			instance = new AppPreferences();
		}

		if (null != context) {
			markBusy();
			preferences = context.getSharedPreferences("qqmusic",
					Context.MODE_MULTI_PROCESS);
		}

		return instance;
	}

	/**
	 * init runs before getInstance assigns the new object, so its instance = null does not undo
	 * that assignment.
	 */
	private AppPreferences() {
		init(AppContextHolder.getAppContext());
	}

	/**
	 * Calling this directly drops the singleton. The next getInstance then builds a new one, whose
	 * constructor replaces ctx with the context from AppContextHolder.
	 */
	public static void init(Context ctx) {
		instance = null;
		context = ctx;
		busy = false;
	}

	public void setBigDataStoragePath(String path) {
		if (null != preferences) {
			SharedPreferences.Editor editor = preferences.edit();
			String name = "KEY_BIG_DATA_STORAGE_PATH";
			editor.putString(name, path);
			editor.commit();
			markIdle();
		}
	}

	/**
	 * Returns "" when preferences are not open or no path was saved.
	 */
	public String getBigDataStoragePath() {
		String bigDataStoragePath = "";
		if (null != preferences) {
			markIdle();
			{
				String name = "KEY_BIG_DATA_STORAGE_PATH";
				bigDataStoragePath = preferences.getString(name, "");
			}
		}

		return bigDataStoragePath;
	}
}
