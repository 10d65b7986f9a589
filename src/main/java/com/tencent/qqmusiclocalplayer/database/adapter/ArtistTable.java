/*
 * Keeps one row per artist in Artist_table, keyed by an id the class hands out from a static
 * counter rather than one SQLite assigns. loadIdCounter must run before any insert so numbering
 * resumes from the value kept in AppSettings, and saveIdCounter writes it back. Songs reach the
 * table through saveArtist, which either reuses a row whose name matches the song's first listed
 * singer and raises its song count, or inserts a new row; either way the chosen id is written onto
 * the song. All row reads go through readArtist over the getAllColumns projection.
 */
package com.tencent.qqmusiclocalplayer.database.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class ArtistTable extends BaseTable {

	/**
	 * Last id handed out; it is zero until loadIdCounter runs and afterwards only grows through
	 * nextId.
	 */
	private static long idCounter;

	/**
	 * Pre-increments, so a counter of 41 yields 42 and keeps 42 as the new last id.
	 */
	private static long nextId() {
		return ++idCounter;
	}

	public static void loadIdCounter() {
		idCounter = AppSettings.getInstance().getMinArtistId();
	}

	/**
	 * Persists the counter; if this does not run, a restart reloads the older value and hands out
	 * the same ids again.
	 */
	public static void saveIdCounter() {
		AppSettings.getInstance().setMinArtistId(idCounter);
	}

	/**
	 * Builds the full current schema, including local_pic_path; DatabaseOpenHelper runs it right
	 * after dropTableSql whenever the table is rebuilt.
	 */
	public static String createTableSql() {
		return new StringBuilder()
				.append("create table ")
				.append("Artist_table")
				.append(" (")
				.append("id")
				.append(" long not null, ")
				.append("name")
				.append(" text not null, ")
				.append("number_of_album")
				.append(" integer, ")
				.append("number_of_song")
				.append(" integer,")
				.append("singermid")
				.append(" text,")
				.append("pic_url")
				.append(" text,")
				.append("pic_url_add_date")
				.append(" long,")
				.append("local_pic_path")
				.append(" text,")
				.append("PRIMARY KEY (")
				.append("id")
				.append("));")
				.toString();
	}

	public static String dropTableSql() {
		return new StringBuilder().append("DROP TABLE IF EXISTS  ").append("Artist_table").toString();
	}

	protected ArtistTable() {
		super(null);
	}

	/**
	 * Projection read by readArtist; pic_url and pic_url_add_date are left out, so they are never
	 * loaded into an Artist, and readArtist looks up every name listed here.
	 */
	public static String[] getAllColumns() {
		String[] strArray = new String[6];
		strArray[0] = ("Artist_table.id");
		strArray[1] = ("Artist_table.name");
		strArray[2] = ("Artist_table.number_of_album");
		strArray[3] = ("Artist_table.number_of_song");
		strArray[4] = ("Artist_table.singermid");
		strArray[5] = ("Artist_table.local_pic_path");
		return strArray;
	}

	/**
	 * Only id and name, which is all matchExistingArtist needs to take the id and compare names.
	 */
	public static String[] getBasicColumns() {
		String[] strArray = new String[2];
		strArray[0] = ("Artist_table.id");
		strArray[1] = ("Artist_table.name");
		return strArray;
	}

	/**
	 * Returns SQLite's row id on success and -1 otherwise; a new artist starts with one song and
	 * zero albums.
	 */
	public static long insertArtist(SQLiteDatabase paramSQLiteDatabase, SongInfo paramSong) {
		long i = -1;
		try {
			// The id is consumed before the insert, so an insert that fails still advances the
			// counter.
			long synId = nextId();
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("id", Long.valueOf(synId));
			localContentValues.put("name", cleanSingerName(paramSong));
			localContentValues.put("number_of_song", Integer.valueOf(1));
			localContentValues.put("number_of_album", Integer.valueOf(0));

			i = paramSQLiteDatabase.insert("Artist_table", null, localContentValues);
			if (i <= 0) {
				LogUtil.info("ArtistTable", "[SongDBAdapter]insert artist {" + paramSong.getSingerName()
						+ "}fail!");
			}
			// Runs whether or not the insert returned a row id; only an exception skips it.
			paramSong.setSingerId(synId);
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
			i = -1;
		}
		return i;
	}

	/**
	 * Any non-negative row count is success, so deleting an id with no row still returns true;
	 * only an exception yields false.
	 */
	public static boolean deleteArtist(SQLiteDatabase paramSQLiteDatabase, long paramLong) {
		boolean isSucc = false;
		try {
			int localInt = paramSQLiteDatabase.delete("Artist_table",
					equalsClause("id", paramLong), null);
			if (localInt >= 0) {
				isSucc = true;
			}
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
		}
		return isSucc;
	}

	/**
	 * Returns null when no row has this id or the query throws; the finally closes the cursor on
	 * every path, including the early returns.
	 */
	public static Artist queryArtist(SQLiteDatabase paramSQLiteDatabase, long paramLong) {
		Cursor localCursor = null;
		Artist localArtist = null;
		try {
			localCursor = paramSQLiteDatabase.query(true, "Artist_table", getAllColumns(),
					equalsClause("id", paramLong), null, null, null, null, null);
			if (localCursor == null || !localCursor.moveToFirst()) {
				return null;
			}
			localArtist = readArtist(localCursor);
			return localArtist;
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
			return null;
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
	}

	/**
	 * Joins the ids into a literal list, e.g. [3, 7, 9] becomes id IN (3,7,9); the ids are longs,
	 * so no quoting is needed. Rows come back in SQLite's order, not the list's, and ids with no
	 * row are simply absent.
	 */
	public static ArrayList<Artist> queryArtistsByIds(SQLiteDatabase paramSQLiteDatabase,
			ArrayList<Long> paramArrayList) {
		Cursor localCursor = null;
		ArrayList<Artist> localArrayList = new ArrayList<Artist>();
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("(");
		for (Iterator<Long> ite = paramArrayList.iterator(); ite.hasNext();) {
			long item = ((Long) ite.next());
			localStringBuilder.append(item);
			if (ite.hasNext()) {
				localStringBuilder.append(",");
			}
		}
		localStringBuilder.append(")");
		try {
			localCursor = paramSQLiteDatabase.query(true, "Artist_table", getAllColumns(), "id IN "
					+ localStringBuilder.toString(), null, null, null, null, null);
			if ((localCursor != null) && (localCursor.moveToFirst())) {
				do {
					Artist localArtist = readArtist(localCursor);
					localArrayList.add(localArtist);
				} while (localCursor.moveToNext());
				return localArrayList;
			}
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		// Reached when nothing matched or the query threw, returning the list as filled so far,
		// never null.
		return localArrayList;

	}

	/**
	 * Returns every row in SQLite's order, or an empty list when the table is empty or the query
	 * fails.
	 */
	public static ArrayList<Artist> queryAllArtists(SQLiteDatabase paramSQLiteDatabase) {
		ArrayList<Artist> artists = new ArrayList<Artist>();
		Cursor localCursor = null;
		try {
			localCursor = paramSQLiteDatabase.query(true, "Artist_table", getAllColumns(), null,
					null, null, null, null, null);
			if ((localCursor != null) && (localCursor.moveToFirst())) {
				do {
					Artist localArtist = readArtist(localCursor);
					artists.add(localArtist);
				} while (localCursor.moveToNext());
				return artists;
			}
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return artists;
	}

	/**
	 * Reads only number_of_song for one id; -1 means no such row or a failed query, which keeps it
	 * distinct from a real count of 0.
	 */
	public static int getSongCount(SQLiteDatabase paramSQLiteDatabase, long paramLong) {
		Cursor localCursor = null;
		ArrayList<Artist> localArrayList = new ArrayList<Artist>();
		try {
			localCursor = paramSQLiteDatabase.query(
					true,
					"Artist_table",
					new String[] {
						"Artist_table.number_of_song"
					},
					equalsClause("id", paramLong),
					null, null, null, null, null);
			if ((localCursor != null) && (localCursor.moveToFirst())) {
				int songCount = localCursor
						.getInt(localCursor.getColumnIndex("number_of_song"));
				return songCount;
			}
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return -1;
	}

	/**
	 * Keeps the text before the first separator, trying backslash, comma, slash and semicolon in
	 * that order and using only the first kind found. For "A/B,C" the comma wins, giving "A/B";
	 * "A;B" gives "A". A null song or singer name gives null.
	 */
	private static String cleanSingerName(SongInfo song) {
		String origName = null;
		if (song == null || song.getSingerName() == null)
			return origName;
		origName = song.getSingerName();
		if (origName.contains("\\")) {
			origName = origName.substring(0, origName.indexOf("\\"));
		} else if (origName.contains(",")) {
			origName = origName.substring(0, origName.indexOf(","));
		} else if (origName.contains("/")) {
			origName = origName.substring(0, origName.indexOf("/"));
		} else if (origName.contains(";")) {
			origName = origName.substring(0, origName.indexOf(";"));
		}
		return origName;
	}

	// looks up an existing artist by the first singer name, case-insensitively
	public static boolean matchExistingArtist(SQLiteDatabase paramSQLiteDatabase, SongInfo song) {
		Cursor localCursor = null;
		try {
			// No wildcards are added, so LIKE acts as a case-insensitive equality on the cleaned
			// name, though % or _ inside a name still match loosely. When the song has no singer
			// name, cleanSingerName returns null and toLowerCase throws inside the try, so the
			// method logs and returns false.
			localCursor = paramSQLiteDatabase.query(
					true,
					"Artist_table",
					getBasicColumns(),
					"LOWER(name) LIKE ?",
					new String[] {
						cleanSingerName(song).toLowerCase()
					},
					null, null, null, null);
			if ((localCursor != null) && (localCursor.moveToFirst())) {

				// If several names match, only the first row returned is used.
				long id = localCursor.getLong(localCursor.getColumnIndex("id"));
				String origName = localCursor.getString(localCursor.getColumnIndex("name"));
				song.setSingerId(id);
				String newName = song.getSingerName();
				// Compares against the song's raw singer name, not the cleaned one; a stored name
				// of length 6 against a new one of length 4 is renamed, while an equal or shorter
				// stored name is kept.
				if (!origName.equals(newName) && origName.length() > newName.length()) {
					// prefer the shorter name
					LogUtil.debug("ArtistTable", "change ori artist name " + origName + " to " + newName);
					updateArtistName(paramSQLiteDatabase, id, newName);
				}
				return true;
			}
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return false;
	}

	// normal save
	public static long saveArtist(SQLiteDatabase database, SongInfo song) {
		// Returns the new row id when inserting, but 0 when an existing artist is matched
		// (changeSongCount's success value), and -1 on failure or a null argument.
		if (song == null || database == null) {
			return -1;
		}
		if (matchExistingArtist(database, song)) {
			return changeSongCount(database, song.getSingerId(), true);
		} else {
			return insertArtist(database, song);
		}
	}

	// data update request only
	public static long updateArtist(SQLiteDatabase paramDatabase, long id,
			ContentValues contentValues) {
		// Returns the number of rows changed, 0 when no row has this id, or -1 if the update
		// throws; the caller picks the columns through contentValues.
		try {
			long count = paramDatabase.update("Artist_table", contentValues,
					equalsClause("id", id), null);
			if (count <= 0) {
				LogUtil.warn("ArtistTable", "update song some value{" + id + "}err.");
			}
			return count;
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
		}
		return -1;
	}

	/**
	 * Adjusts the count inside SQL as number_of_song plus or minus 1, so no read is needed first;
	 * returns 0 once the statement runs, even if no row has this id, and -1 on an exception.
	 */
	public static long changeSongCount(SQLiteDatabase paramDatabase, long id, boolean isIncrease) {
		long result = -1;
		String sql = null;
		if (isIncrease) {
			sql = "UPDATE Artist_table set number_of_song = " + "number_of_song + 1 "
					+ "WHERE Artist_table.id = " + id;
		} else {
			sql = "UPDATE Artist_table set number_of_song = " + "number_of_song - 1 "
					+ "WHERE Artist_table.id = " + id;
		}
		try {
			paramDatabase.execSQL(sql);
			result = 0;
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
		}
		return result;
	}

	/**
	 * Same pattern as changeSongCount applied to number_of_album; the id is a long, so it goes
	 * straight into the SQL text.
	 */
	public static long changeAlbumCount(SQLiteDatabase paramDatabase, long id, boolean isIncrease) {
		long result = -1;
		String sql = null;
		if (isIncrease) {
			sql = "UPDATE Artist_table set number_of_album = " + "number_of_album + 1 "
					+ "WHERE Artist_table.id = " + id;
		} else {
			sql = "UPDATE Artist_table set number_of_album = " + "number_of_album - 1 "
					+ "WHERE Artist_table.id = " + id;
		}
		try {
			paramDatabase.execSQL(sql);
			result = 0;
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
		}
		return result;
	}

	/**
	 * Touches only local_pic_path; returns rows changed, 0 for an unknown id, or -1 on an
	 * exception.
	 */
	public static long updateLocalPicPath(SQLiteDatabase paramSQLiteDatabase, long paramLong,
			String picPath) {
		try {
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("local_pic_path", picPath);
			long localInt = paramSQLiteDatabase.update("Artist_table", localContentValues,
					equalsClause("id", paramLong), null);
			if (localInt <= 0) {
				LogUtil.warn("ArtistTable", "updateAlbumPicUrl value{" + paramLong + "}err.");
			}
			return localInt;
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
		}
		return -1;
	}

	/**
	 * Called by matchExistingArtist while its cursor is still open; returns rows changed or -1 on
	 * an exception.
	 */
	public static long updateArtistName(SQLiteDatabase paramSQLiteDatabase, long id, String newName) {
		try {
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("name", newName);
			long localInt = paramSQLiteDatabase.update("Artist_table", localContentValues,
					equalsClause("id", id), null);
			if (localInt <= 0) {
				LogUtil.warn("ArtistTable", "updateArtistName value{" + id + "}err.");
			}
			return localInt;
		} catch (Exception e) {
			LogUtil.error("ArtistTable", e);
		}
		return -1;
	}

	/**
	 * Looks columns up by name, so the cursor must carry all six names from getAllColumns; a
	 * missing name would give index -1.
	 */
	private static Artist readArtist(Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		int albumCount = cursor.getInt(cursor.getColumnIndex("number_of_album"));
		int songCount = cursor.getInt(cursor.getColumnIndex("number_of_song"));
		String mid = cursor.getString(cursor.getColumnIndex("singermid"));
		String localPicPath = cursor.getString(cursor.getColumnIndex("local_pic_path"));
		Artist artist = new Artist(id, name, albumCount, songCount);
		artist.setMid(mid);
		artist.setLocalPicPath(localPicPath);
		return artist;
	}
}
