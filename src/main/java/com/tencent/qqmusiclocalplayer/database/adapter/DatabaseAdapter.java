/*
 * Base for adapters that hold readable and writable database handles, fetched from
 * DatabaseProvider through the application context when the adapter is built.
 */
package com.tencent.qqmusiclocalplayer.database.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseAdapter {
	protected SQLiteDatabase readDatabase;
	protected SQLiteDatabase writeDatabase;
	
	protected Context context;
	
	public DatabaseAdapter(Context context) {
		this.context = context;
		initDatabases();
	}
	
	/**
	 * With a null context both handles stay null.
	 */
	private void initDatabases() {
		if (readDatabase == null && context != null) {
			readDatabase = DatabaseProvider.getReadableDatabase(context.getApplicationContext());
		}
		if (writeDatabase == null && context != null) {
			writeDatabase = DatabaseProvider.getWritableDatabase(context.getApplicationContext());
		}
	}

	protected static String equalsClause(String paramString, int paramInt)
    {
      return new StringBuilder().append(paramString).append("=").append(paramInt).toString();
    }

}
