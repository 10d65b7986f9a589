/*
 * Opens the database named QQMusic at schema version 3 and builds or migrates its tables. A new
 * install or a downgrade drops and recreates every table, while an upgrade from version 1 rebuilds
 * only the song, artist and album tables, and one from 2 adds the artist picture column. Each path
 * that rebuilds tables then copies the playlists returned by FileHelper into User_Folder_table and
 * sets DatabaseProvider.tablesRecreated so other code can tell the data was reset.
 * AppState.upgradingDatabase is true while onUpgrade runs.
 */
package com.tencent.qqmusiclocalplayer.database.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.music.common.AppState;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.file.FileHelper;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.protocol.ProtocolDbTable;

import java.util.List;

class DatabaseOpenHelper extends SQLiteOpenHelper {
	/**
	 * Raising this runs onUpgrade. Each step there checks a version range; a jump from 1 to 3
	 * rebuilds the tables with the current schema, which already holds the version 3 column.
	 */
	private static final int DB_VERSION = 3;
	/**
	 * Passed to FileHelper when playlists are read during a rebuild.
	 */
	private Context context = null;

	DatabaseOpenHelper(Context context) {
		super(context, "QQMusic", null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.info("DBManager", "onCreate table");
		// 重建数据库标记
		DatabaseProvider.tablesRecreated = true;
		this.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Cleared in finally, so the flag resets even if a step throws. A failed step is logged
		// and rethrown, so the version does not advance.
		AppState.upgradingDatabase = true;
		LogUtil.info("DBManager", "Upgrading database from version " + oldVersion + " to "
				+ newVersion);
		try {
			LogUtil.info("DBManager", "Upgrading database from version " + oldVersion
					+ " to " + newVersion);

			// 数据库从1升到2，转移歌单数据
			if (oldVersion <= 1 && newVersion >= 2) {
				// 重建数据库标记
				DatabaseProvider.tablesRecreated = true;
				this.createTablesV2(db);
			}
			
			// 数据库从2升到3，歌手表增加本地头像路径字段
			if (oldVersion == 2 && newVersion >= 3) {
				this.addLocalPicPathColumn(db);
			}
			
		} catch (Exception e) {
			LogUtil.error("DBManager", e);
			LogUtil.info("DBManager", "Upgrading database error " + oldVersion
					+ " to " + newVersion);
			throw new RuntimeException(e);
		} finally {
			AppState.upgradingDatabase = false;
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

		// Drops and recreates every table instead of migrating, so all stored rows are lost; an
		// exception is rethrown, so opening the database fails.
		try {
			LogUtil.info("DBManager", "数据库降级 old:" + oldVersion + " newVersion:"
					+ newVersion);
			this.createTables(db);
			// 重建数据库标记
			DatabaseProvider.tablesRecreated = true;
		} catch (Exception e) {
			LogUtil.error("DBManager", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 删除旧的表，并重新创建
	 */
	private void createTables(SQLiteDatabase db) {
		// Folder
		db.execSQL(FolderTable.getDropTableSql());
		// Each drop comes right before its create, so a table from any older schema is replaced;
		// the playlist copy runs only after all tables exist.
		db.execSQL(FolderTable.getCreateTableSql());
		// Song
		db.execSQL(SongTable.getDropSql());
		db.execSQL(SongTable.getCreateSql());
		// artist
		db.execSQL(ArtistTable.dropTableSql());
		db.execSQL(ArtistTable.createTableSql());
		// album
		db.execSQL(AlbumTable.getDropTableSql());
		db.execSQL(AlbumTable.getCreateTableSql());
		db.execSQL(ProtocolDbTable.getDropTableSql());
		db.execSQL(ProtocolDbTable.getCreateTableSql());
		// 歌单歌曲
		db.execSQL(UserFolderSongTable.getDropSql());
		db.execSQL(UserFolderSongTable.getCreateSql());
		
		// 转移歌单数据
		transferPlaylists(db);
	}
	
	/**
	 * Rebuilds only the song, artist and album tables; the other tables keep their rows, and
	 * playlists are then copied into User_Folder_table.
	 */
	private void createTablesV2(SQLiteDatabase db) {
		// Song
		db.execSQL(SongTable.getDropSql());
		db.execSQL(SongTable.getCreateSql());
		// artist
		db.execSQL(ArtistTable.dropTableSql());
		db.execSQL(ArtistTable.createTableSql());
		// album
		db.execSQL(AlbumTable.getDropTableSql());
		db.execSQL(AlbumTable.getCreateTableSql());
		
		transferPlaylists(db);
	}
	
	/**
	 * 增加歌手表字段
	 */
	private void addLocalPicPathColumn(SQLiteDatabase db){
		// Existing artist rows get the column default; ArtistTable.createTableSql declares the
		// same column for tables built fresh.
		String sql = "alter table " + "Artist_table" 
				+ " add column "
				+ "local_pic_path" + " "
				+ "text" + " default " + "\"\"";
		db.execSQL(sql);
	}
	
	/**
	 * 转移歌单数据
	 */
	private void transferPlaylists(SQLiteDatabase db) {
		long start = System.currentTimeMillis();
		List<Playlist> mediaPlaylists = FileHelper.getAllPlaylists(context);
		// Taken after the playlist read, so the logged bulk time excludes reading playlists while
		// the total time includes it.
		long bulkinsertstart = System.currentTimeMillis();
		try {
			// 批量插入
			db.beginTransaction();

			// Tracks the largest playlist id, saved as the folder table's last id so later folder
			// ids start above it; it stays 0 when there are no playlists.
			long fidIndex_tmp = 0;
			if (null != mediaPlaylists) {
				for (Playlist playlist : mediaPlaylists) {
					if(fidIndex_tmp < playlist.getId()) {
						fidIndex_tmp = playlist.getId();
					}
					ContentValues cv = new ContentValues();
					cv.put("uin", 0);
					cv.put("folderid", playlist.getId());
					cv.put("foldername", playlist.getName());
					// 数据库的时间都是毫秒时间戳，而MediaStore中的mediaPlaylists表插入时间为秒时间戳
					cv.put("foldertimetag",
							playlist.getAddedDate() * 1000L);
					// Same conversion as foldertimetag: an added date of 1,700 seconds is stored
					// as 1,700,000 milliseconds.
					cv.put("crtv",
							playlist.getAddedDate() * 1000L);
					cv.put("foldertype", 101);
					cv.put("exten0", -1);
					cv.put("count", playlist.getSongCount());
					LogUtil.info("DBManager",
							"media playlist time : " + playlist.getAddedDate());
					// SQLiteDatabase.insert reports a rejected row by returning -1 rather than
					// throwing, so that playlist is skipped and the loop goes on.
					db.insert("User_Folder_table", null, cv);
				}
			}

			AppSettings.getInstance().setFolderTableVariableLastId(fidIndex_tmp);
			// 设置事务标志为成功，当结束事务时就会提交事务
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			// An exception skips setTransactionSuccessful, so endTransaction rolls back every
			// playlist row; it is not rethrown, so the calling create or upgrade carries on.
			LogUtil.error("DBManager", ex);
		} finally {
			// 结束事务
			db.endTransaction();
		}
		long end = System.currentTimeMillis();
		LogUtil.info("DBManager", "mediaDataTransfer time : "
				+ (end - start) + " bulk insert time : "
				+ (end - bulkinsertstart));
	}

}
