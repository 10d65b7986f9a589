/*
 * Static helpers for the SQLite album table: the schema SQL, insertion, lookups, song-count and
 * cover-path updates, and deletion. Album ids are not generated by SQLite. They come from a static
 * counter that loadAlbumIdCounter seeds from AppSettings, nextId advances and saveAlbumIdCounter
 * writes back. When a song is recorded, saveAlbum or addAlbumFromSong first calls
 * matchExistingAlbum, which looks up the artist id and the case-insensitive album name and writes
 * any match's id into the SongInfo; otherwise insertAlbum creates the row and sets the new id.
 * Failures are logged, not thrown, and show up as -1, false, null or an empty list.
 */
package com.tencent.qqmusiclocalplayer.database.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

public class AlbumTable extends BaseTable {
	/**
	 * Member：albumIdCounter，
	 * Des：录入到本地歌曲专辑信息时,给专辑编号的初始值.
	 */
	private static long albumIdCounter;

	/**
	 * Method：nextId
	 * Des：取下个专辑Id
	 * @return
	 */
	private static long nextId() {
		// Pre-increment: if the counter holds 10, this returns 11 and leaves the counter at 11, so
		// the value later saved is the last id handed out.
		return ++albumIdCounter;
	}
	/**
	 * Method：loadAlbumIdCounter
	 * Des：加载调用nextId时的初始值(上次专辑ID计数的最小值).
	 */
	public static void loadAlbumIdCounter() {
		// Must run before any insertAlbum; otherwise the counter starts from its default 0, and
		// new ids can clash with existing primary keys, making db.insert fail.
		albumIdCounter = AppSettings.getInstance().getMinAlbumId();
	}
	
	/**
	 * Method：saveAlbumIdCounter
	 * Des：保存当前专辑计数(即为下次生成专辑Id时的初始值).
	 */
	public static void saveAlbumIdCounter() {
		// Call after inserting albums so that the next loadAlbumIdCounter continues past the ids
		// already used instead of reissuing them.
		AppSettings.getInstance().setMinAlbumId(albumIdCounter);
	}
	
	/**
	 * 专辑表
	 */
	public static final String TABLE_NAME = "Album_table";
	
	// 表字段定义：专辑ID
	public static final String ID = "id";
	// 专辑名
	public static final String ALBUM_SHOW_NAME = "name";
	// 歌手名
	public static final String ARTIST_SHOW_NAME = "artist_name";
	// 歌手Id
	public static final String ARTIST_ID = "artist_id";
	// 专辑包含的歌曲数
	public static final String ALBUM_NUM_OF_SONG = "number_of_song";
	// 专辑包含的mid
	public static final String ALBUM_MID = "albummid"; // text
	//专辑封面地址
	public static final String ALBUM_PIC_URL = "pic_url";// text;
	//专辑封面地址添加日期
	public static final String ALBUM_PIC_URL_ADD_DATE = "pic_url_add_date"; // long;
	//专辑封面本地路径
	public static final String ALBUM_LOCAL_PIC_PATH = "local_pic_path"; // text;

	public static String getCreateTableSql() {
		// id is the primary key and is supplied by insertAlbum rather than generated; name, artist
		// id and artist name are required, the remaining columns may be null.
		return "create table " + TABLE_NAME + " (" + ID + " long not null, "
				+ ALBUM_SHOW_NAME + " text not null, " + ARTIST_ID
				+ " long not null, " + ARTIST_SHOW_NAME + " text not null, "
				+ ALBUM_NUM_OF_SONG + " integer," + ALBUM_MID + " text," + ALBUM_PIC_URL + " text," + ALBUM_PIC_URL_ADD_DATE + " long," + ALBUM_LOCAL_PIC_PATH + " text,"
				+ "PRIMARY KEY (" + ID + ")" + ");";
	}

	public static String getDropTableSql() {
		return "DROP TABLE IF EXISTS  " + TABLE_NAME;
	}

	public static String[] getColumns() {
		// readAlbum looks each column up by name, so the order of this array does not matter to
		// it.
		return new String[] {
				TABLE_NAME + "." + ID,
				TABLE_NAME + "." + ALBUM_SHOW_NAME,
				TABLE_NAME + "." + ARTIST_ID,
				TABLE_NAME + "." + ARTIST_SHOW_NAME,
				TABLE_NAME + "." + ALBUM_NUM_OF_SONG,
				TABLE_NAME + "." + ALBUM_MID,
				TABLE_NAME + "." + ALBUM_PIC_URL,
				TABLE_NAME + "." + ALBUM_PIC_URL_ADD_DATE,
				TABLE_NAME + "." + ALBUM_LOCAL_PIC_PATH
			};
	}
	
	public static String[] getIdColumns() {
		// Only the id is fetched by the existence checks, which just need to know whether a row
		// comes back.
		return new String[] { TABLE_NAME + "." + ID };
	}

	protected AlbumTable() {
		super(null);
	}
	/**
	 * 将解析好的歌曲信息录入数据库
	 * @param db 数据库
	 * @param aInfo 需要被录入数据库的专辑信息
	 * @return rowId
	 */
	public static long insertAlbum(SQLiteDatabase db, SongInfo aInfo) {
		long rowId = -1;
		try {
			// The id is taken before inserting, so an insert that fails still consumes a counter
			// value.
			long newAlbumId = nextId();
			ContentValues values = new ContentValues();
			values.put(ID, newAlbumId);
			values.put(ALBUM_SHOW_NAME, aInfo.getAlbumName());
			values.put(ARTIST_ID, aInfo.getSingerId());
			values.put(ARTIST_SHOW_NAME, aInfo.getSingerName());
			values.put(ALBUM_LOCAL_PIC_PATH, aInfo.getID3().getAlbumPicPath());
			
			// A new album starts at one song, the song being recorded; later matches raise it
			// through updateSongCount.
			values.put(ALBUM_NUM_OF_SONG, 1);
			rowId = db.insert(TABLE_NAME, null, values);
			if (rowId <= 0) {
				LogUtil.error("AlbumTable", "[SongDBAdapter]insert album {"
						+ aInfo.getAlbumName() + "}fail!");
			}
			
			// This runs even when rowId shows a failed insert, so callers must check the returned
			// value rather than the SongInfo's album id.
			aInfo.setAlbumId(newAlbumId);
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
			// If the exception came before setAlbumId, the SongInfo keeps its previous album id.
			rowId = -1;
		}
		return rowId;
	}
	
	/**
	 * 删除指定Id的专辑记录
	 * @param db
	 * @param albumId
	 * @return boolean
	 */
	public static boolean deleteAlbum(SQLiteDatabase db, long albumId) {
		int count = -1;
		try {
			count = db.delete(TABLE_NAME, equalsClause(ID, albumId), null);
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
		}
		// A delete that matches no row returns 0 and still counts as success; only an exception
		// leaves count at -1 and gives false.
		return count >= 0;
	}
	
	/**
	 * 查询所有专辑
	 * @param db 数据库
	 * @return 专辑List
	 */
	public static ArrayList<Album> queryAllAlbums(SQLiteDatabase db) {
		ArrayList<Album> albums = new ArrayList<Album>();
		Cursor queryCursor = null;
		try {
			// No selection, so every row is read; an empty table makes moveToFirst false and an
			// empty list is returned.
			queryCursor = db.query(true, TABLE_NAME, getColumns(), null, null,
					null, null, null, null);
			if (queryCursor != null && queryCursor.moveToFirst()) {
				do {
					Album mAlbum = readAlbum(queryCursor);
					albums.add(mAlbum);
				} while (queryCursor.moveToNext());
			}
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
		} finally {
			// The finally block closes the cursor on both the normal and the exception path.
			if (queryCursor != null) {
				queryCursor.close();
			}
		}
		return albums;
	}
	
	/**
	 * 查询单一专辑的信息
	 * @param db
	 * @param aId
	 * @return Album
	 */
	public static Album queryAlbum(SQLiteDatabase db, long aId) {
		Album album = null;
		Cursor queryCursor = null;
		try {
			queryCursor = db.query(true, TABLE_NAME, getColumns(),
					equalsClause(ID, aId), null, null, null, null, null);
			if (queryCursor != null && queryCursor.moveToFirst()) {
				// Only the first row is read; id is the primary key, so at most one row can match.
				album = readAlbum(queryCursor);
			}
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
		} finally {
			if (queryCursor != null) {
				queryCursor.close();
			}
		}
		// Null means either no album with this id or a failed query.
		return album;
	}
	
	/**
	 * 将指定Id的专辑信息，组装成专辑List
	 * @param db
	 * @param albumIdList
	 * @return ArrayList<Album>
	 */
	public static ArrayList<Album> queryAlbumsByIds(SQLiteDatabase db,
			ArrayList<Long> albumIdList) {
		ArrayList<Album> albums = new ArrayList<Album>();
		Cursor cursor = null;

		// For ids [3, 7, 9] this builds "(3,7,9)". The loop runs outside the try, so a null list
		// throws to the caller.
		StringBuilder ids = new StringBuilder();
		ids.append("(");
		for (int i = 0; i < albumIdList.size(); i++) {
			long id = albumIdList.get(i);
			ids.append(id);
			// 逗号只分隔元素，最后一个之后不加
			if (i != albumIdList.size() - 1) {
				ids.append(",");
			}
		}
		ids.append(")");

		try {
			// Each matching row comes back once even if its id is listed twice, and without ORDER
			// BY the result order need not follow albumIdList.
			String selectionStr = ID + " IN " + ids.toString();
			cursor = db.query(true, TABLE_NAME, getColumns(), selectionStr, null, null,
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					albums.add(readAlbum(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e1) {
			LogUtil.error("AlbumTable", e1);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return albums;
	}
	
	/**
	 * 将一条专辑信息从cursor中读取出来，存入Cursor成自定义类型Album专辑对象
	 * @param cursor
	 * @return Album
	 */
	private static Album readAlbum(Cursor cursor) {
		long albumId = cursor.getLong(cursor.getColumnIndex(ID));
		String albumName = cursor.getString(cursor
				.getColumnIndex(ALBUM_SHOW_NAME));
		long artistId = cursor.getLong(cursor.getColumnIndex(ARTIST_ID));
		String artistName = cursor.getString(cursor
				.getColumnIndex(ARTIST_SHOW_NAME));
		int songCount = cursor.getInt(cursor
				.getColumnIndex(ALBUM_NUM_OF_SONG));
		String mid = cursor.getString(cursor.getColumnIndex(ALBUM_MID));
		
		// The sixth constructor argument is always passed as 0 here; the cover fields are set
		// separately below.
		Album mAlbum = new Album(albumId, albumName, artistName, artistId,
				songCount, 0);
		mAlbum.setMid(mid);
		
		String picUrl = cursor.getString(cursor.getColumnIndex(ALBUM_PIC_URL));
		long picUrlAddDate = cursor.getLong(cursor.getColumnIndex(ALBUM_PIC_URL_ADD_DATE));
		String localPicPath = cursor.getString(cursor.getColumnIndex(ALBUM_LOCAL_PIC_PATH));
		mAlbum.setPicUrl(picUrl);
		mAlbum.setPicUrlAddDate(picUrlAddDate);
		mAlbum.setLocalPicPath(localPicPath);
		
		return mAlbum;
	}
	
	/**
	 * 查询单个歌手所有的专辑信息
	 * @param db
	 * @param artistId
	 * @return ArrayList<Album>
	 */
	public static ArrayList<Album> queryAlbumsByArtist(SQLiteDatabase db,
			long artistId) {
		ArrayList<Album> albums = new ArrayList<Album>();
		Cursor cursor = null;
		try {
			// Returns every album row whose artist id matches, possibly none.
			cursor = db.query(true, TABLE_NAME, getColumns(), equalsClause(
					ARTIST_ID, artistId), null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Album mAlbum = readAlbum(cursor);
					albums.add(mAlbum);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return albums;
	}
	
	/**
	 * 查询指定歌手的专辑个数
	 * @param db
	 * @param artistId
	 * @return int
	 */
	public static int countAlbumsByArtist(SQLiteDatabase db, long artistId) {
		int albumCount = 0;
		Cursor cursor = null;
		try {
			// count(*) yields a single row; 0 is returned both when the artist has no albums and
			// when the query fails.
			String[] columns = new String[] { "count(*)" };
			cursor = db.query(true, TABLE_NAME, columns, equalsClause(
					ARTIST_ID, artistId), null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				albumCount = cursor.getInt(0);
			}
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return albumCount;
	}

	/**
	 * 获得专辑下的歌曲数
	 * 
	 * @param db
	 *            Database
	 * @param albumId
	 *            专辑ID
	 * @return 若成功返回专辑下的歌曲数，否则返回-1
	 */
	public static int getSongCount(SQLiteDatabase db, long albumId) {
		Cursor cursor = null;
		ArrayList<Album> albums = new ArrayList<>();
		try {
			cursor = db.query(true, TABLE_NAME, new String[]{TABLE_NAME + "." + ALBUM_NUM_OF_SONG},
					equalsClause(ID, albumId), null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Returning inside the try still runs the finally block, so the cursor is closed.
				return cursor.getInt(cursor.getColumnIndex(ALBUM_NUM_OF_SONG));
			}
			// -1 when no album has this id, the same value as on an exception.
			return -1;
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 判断数据库中是否存在指定名称的专辑信息
	 * @param db
	 * @param songInfo
	 * @return boolean
	 */
	public static boolean hasAlbumNamed(SQLiteDatabase db, SongInfo songInfo) {
		Cursor cursor = null;
		try {
			// Lowercasing both the column and the argument makes the match case-insensitive;
			// because it is LIKE, a % or _ in the album name acts as a pattern. Unlike
			// matchExistingAlbum, the artist is not considered.
			String selectionStr = "LOWER(" + ALBUM_SHOW_NAME + ") LIKE ?";
			cursor = db.query(true, TABLE_NAME, getIdColumns(), selectionStr,
					new String[] { songInfo.getAlbumName().toLowerCase() },
					null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// found
				long _id = cursor.getLong(cursor.getColumnIndex(ID));
				return true;
			}
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 根据指定的歌曲信息生成Album，录入数据库
	 * @param mDb
	 * @param info
	 * @return 新专辑的rowId；已有匹配专辑时为歌曲数更新结果；失败返回-1
	 */
	
	public static long saveAlbum(SQLiteDatabase mDb, SongInfo info) {
		// With a null SongInfo or database nothing is read or written.
		if (info == null || mDb == null) {
			return -1;
		}

		// On a match, matchExistingAlbum has already stored the found id in info, which the next
		// line reads.
		if (matchExistingAlbum(mDb, info)) {
			long albumId = info.getAlbumId();

			//  专辑歌曲数++
			long foundId = updateSongCount(mDb, albumId, true);
			String picLocalPath = info.getID3().getAlbumPicPath();
			// The cover path is replaced only when this song supplies a non-empty one, so an
			// existing path is not cleared.
			if (!TextUtils.isEmpty(picLocalPath)) {
				updateAlbumLocalPicPath(mDb, albumId, picLocalPath);
			}
			return foundId;
		}

		// 无匹配专辑，生成新专辑纪录，并将新专辑存入数据库
		long newId = insertAlbum(mDb, info);
		return newId;
	}

	/**
	 * Like saveAlbum, but a matched album's song count and cover path are left untouched: it
	 * returns 1 on a match, with the SongInfo's album id set by matchExistingAlbum, otherwise
	 * insertAlbum's row id or -1.
	 */
	public static long addAlbumFromSong(SQLiteDatabase mDb, SongInfo info) {
		if (info == null || mDb == null) {
			return -1;
		}

		if (matchExistingAlbum(mDb, info)) {
			return 1;
		} else {
			long addId = insertAlbum(mDb, info);
			return addId;
		}

	}

	/**
	 * 查询指定歌手信息，判断是否含有专辑信息
	 * @param db
	 * @param artistId
	 * @return boolean
	 */
	public static boolean hasAlbumsByArtist(SQLiteDatabase db, long artistId) {
		Cursor cursor = null;
		try {
			cursor = db.query(true, TABLE_NAME, getIdColumns(), equalsClause(
                    ARTIST_ID, artistId), null, null, null, null, null);
			// Any returned row is enough to answer true; no row or an error gives false.
			if (cursor != null && cursor.moveToFirst()) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

    /**
     * Associate a song with an existing album.
     * 匹配专辑名，若数据库中找到匹配的专辑信息，修改传入专辑对象的专辑Id
     * @return Whether matching album is found in database.
     */
    public static boolean matchExistingAlbum(SQLiteDatabase db, SongInfo songInfo) {
        Cursor cursor = null;
        try {
            // A match needs both the same artist id and the same name ignoring case, so one album
            // name under two artists gives two rows.
            String selectionStr = equalsClause(ARTIST_ID, songInfo.getSingerId()) +
                    " AND LOWER(" +
                    ALBUM_SHOW_NAME + ") LIKE ?";
            cursor = db.query(true, TABLE_NAME, getIdColumns(),
                    selectionStr, new String[] { songInfo.getAlbumName().toLowerCase() },
                    null, null, null, null);
            // If several rows match, the first one the cursor returns is used.
            if (cursor != null && cursor.moveToFirst()) {
                // found
                long _id = cursor.getLong(cursor.getColumnIndex(ID));
                // Changes the caller's SongInfo; nothing is written to it when there is no match.
                songInfo.setAlbumId(_id);
                return true;
            }
        } catch (Exception e) {
            LogUtil.error("AlbumTable", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

	/**
	 * 更新Album专辑信息
	 * @param db
	 * @param albumId
	 * @param values
	 * @return 更新的行数，失败返回-1
	 */
	public static long updateAlbum(SQLiteDatabase db, long albumId,
                                   ContentValues values) {
		long count = -1;

		try {
			count = db
					.update(TABLE_NAME, values, equalsClause(ID, albumId), null);
			// 0 rows means no album has this id; that is logged and returned as 0, distinct from
			// -1 for an exception.
			if (count <= 0) {
				LogUtil.d("AlbumTable", "update song some value{" + albumId
						+ "}err.");
			}
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
			count = -1;
		}

		return count;
	}
	
	/**
	 * 更新Album专辑信息中的本地图片存储地址
	 * @param db
	 * @param albumId
	 * @param album_pic_path
	 * @return 更新的行数，失败返回-1
	 */
	public static long updateAlbumLocalPicPath(SQLiteDatabase db, long albumId, String album_pic_path) {
		long count = -1;
        try {
        	ContentValues values = new ContentValues();
    		// Only the local cover path column is changed; the other columns keep their values.
    		values.put(ALBUM_LOCAL_PIC_PATH, album_pic_path);
			count = db
					.update(TABLE_NAME, values, equalsClause(ID, albumId), null);
			if (count <= 0) {
				LogUtil.d("AlbumTable", "updateAlbumPicUrl value{" + albumId
						+ "}err.");
			}
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
			count = -1;
		}
		return count;
	}
	
	
	
	/**
	 * Update song count in an album.
	 *
	 * @return 0 on success, -1 if failed to update album.
	 */
	public static long updateSongCount(SQLiteDatabase mDb, long albumId,
                                       boolean increase) {
		long row = -1;
		String sql;
		// The add or subtract runs in SQL against the stored value, so the current count is never
		// read first.
		if (increase) {
			sql = "UPDATE Album_table set " + ALBUM_NUM_OF_SONG + " = "
					+ ALBUM_NUM_OF_SONG + " + 1 WHERE " + TABLE_NAME + "." + ID
					+ " = " + albumId;
		} else {
			sql = "UPDATE Album_table set " + ALBUM_NUM_OF_SONG + " = "
					+ ALBUM_NUM_OF_SONG + " - 1 WHERE " + TABLE_NAME + "." + ID
					+ " = " + albumId;
		}
		try {
			// execSQL reports no affected-row count, so an album id that matches no row still
			// yields 0.
			mDb.execSQL(sql);
			row = 0;
		} catch (Exception e) {
			LogUtil.error("AlbumTable", e);
		}
		return row;
	}
	
}
