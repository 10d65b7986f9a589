package com.tencent.qqmusiclocalplayer.database.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the "QQMusic" database once for the whole process. The readable and the writable handle
 * are the same database, because UserDBAdapter writes through both inside one transaction.
 */
public class DatabaseProvider {
	public static boolean tablesRecreated = false;
	public static boolean isInitialized = false;
	private static DatabaseOpenHelper helper;
	private static SQLiteDatabase database;

	public static synchronized void init(Context context) {
		if (database == null) {
			tablesRecreated = false;
			helper = new DatabaseOpenHelper(context.getApplicationContext());
			database = helper.getWritableDatabase();
			// Fresh tables still miss the songs of the MediaStore playlists; the first insertSongs copies them.
			if (tablesRecreated) {
				DatabaseMigration.needPlaylistTransfer = true;
			}
			isInitialized = true;
		}
	}

	public static SQLiteDatabase getReadableDatabase(Context context) {
		return getWritableDatabase(context);
	}

	public static synchronized SQLiteDatabase getWritableDatabase(Context context) {
		if (database == null) {
			init(context);
		}
		return database;
	}

	public static synchronized void close() {
		if (helper != null) {
			helper.close();
		}
		helper = null;
		database = null;
		isInitialized = false;
	}
}
