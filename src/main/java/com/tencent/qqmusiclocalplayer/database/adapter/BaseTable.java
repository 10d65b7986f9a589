/*
 * Shared base for the table classes: it reaches the app's readable and writable databases through
 * DatabaseProvider and builds simple WHERE fragments of the form column=value or column!=value.
 */
package com.tencent.qqmusiclocalplayer.database.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqmusiclocalplayer.MusicApplication;

public abstract class BaseTable {
	/**
	 * Taken once from MusicApplication when the class loads; the instance getters use it, not the
	 * constructor argument.
	 */
	public static Context context = MusicApplication.getAppContext();
	
	/**
	 * The argument is ignored, which is why ArtistTable can pass null.
	 */
	public BaseTable(Context context) {

	}

	/***************************************************************************
	 * * * database相关 * *
	 **************************************************************************/
	public SQLiteDatabase getReadDatabase() {
		return DatabaseProvider.getReadableDatabase(context);
	}

	public SQLiteDatabase getWriteDatabase() {
		return DatabaseProvider.getWritableDatabase(context);
	}

	/**
	 * Inserts the value exactly as given, so a text value must already be a quoted SQL literal,
	 * e.g. ("name", "'x'") gives name='x'.
	 */
	protected static String equalsClause(String paramString1, String paramString2) {
		return new StringBuilder().append(paramString1).append("=").append(paramString2).toString();
	}

	protected static String equalsClause(String paramString, long paramLong) {
		return new StringBuilder().append(paramString).append("=").append(paramLong).toString();
	}

	protected static String equalsClause(String paramString, int paramInt) {
		return new StringBuilder().append(paramString).append("=").append(paramInt).toString();
	}

	protected static String notEqualsClause(String paramString, long paramLong) {
		return new StringBuilder().append(paramString).append("!=").append(paramLong).toString();
	}

	protected static String notEqualsClause(String paramString1, String paramString2) {
		return new StringBuilder().append(paramString1).append("!=").append(paramString2)
				.toString();
	}

}
