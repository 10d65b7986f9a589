/*
 * Static helpers that create, fill, query and empty the SQLite table linking a user's folder (uin,
 * folderid) to its songs (id, type), each row also carrying a position timestamp. saveFolderSong
 * ties the write path together: existsFolderSong decides between updateFolderSong and
 * insertFolderSong, and both build their row through buildValues. queryFolderSongs reads a folder
 * back together with Song_table and picks its sort order from uin and folderId. Every method takes
 * an open database from the caller and keeps no state of its own; each database call except the
 * one in deleteByUinAndFolder sits in a try that logs any exception instead of throwing it.
 */
package com.tencent.qqmusiclocalplayer.database.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

public class UserFolderSongTable extends BaseTable {

  /** 构造函数 */
  protected UserFolderSongTable() {
    // BaseTable receives null here; every member of this class is static, so no call below needs
    // an instance.
    super(null);
  }

  /**
   *
   * 获取建表sql
   */
  public static String getCreateSql() {
    // The primary key spans uin, folderid, id and type, so one song id can appear in a folder once
    // per type; position is the only nullable column.
    return "create table User_Folder_Song_table"
        + " ("
        + "uin long not null, "
        + "folderid long not null, "
        + "id long not null, "
        + "type integer not null, "
        + "position long, "
        + "PRIMARY KEY (uin,folderid, id, type)"
        + ");";
  }

  /**
   *
   * 获取删表sql
   */
  public static String getDropSql() {
    return "DROP TABLE IF EXISTS  " + "User_Folder_Song_table";
  }

  /**
   *
   * 删除指定歌单中的所有歌曲
   */
  public static int deleteByUinAndFolder(SQLiteDatabase db, long uin, long folderId) {
    // Returns the number of rows removed, zero when the folder was already empty; unlike most
    // methods here, an exception from the delete reaches the caller.
    return db.delete("User_Folder_Song_table", "uin=" + uin + " and folderid=" + folderId, null);
  }

  /** 保存歌单中的单首歌曲 */
  public static boolean insertFolderSong(
      SQLiteDatabase db, UserFolder userFolder, SongInfo songInfo) {
    boolean retval = false;
    try {

      ContentValues values = buildValues(userFolder, songInfo);

      // SQLiteDatabase.insert returns -1 instead of throwing when the insert fails, for example
      // when the four-column key already exists, so that case ends as false.
      long id = db.insert("User_Folder_Song_table", null, values);
      if (id > 0) {
        retval = true;
      }
    } catch (Exception e) {
      LogUtil.e("UserFolderTable", e);
    }

    return retval;
  }

  /**
   * Fills all five columns: the key from the folder's uin and folderId and the song's id and type,
   * plus position set to the current time in milliseconds, so a row written later sorts after an
   * earlier one under ascending order.
   */
  public static ContentValues buildValues(UserFolder userFolder, SongInfo songInfo) {
    ContentValues values = new ContentValues();

    values.put("uin", userFolder.getUin());
    values.put("folderid", userFolder.getFolderId());

    values.put("id", songInfo.getId());
    values.put("type", songInfo.getType());

    values.put("position", System.currentTimeMillis());
    return values;
  }

  /**
   * Matches the row on all four key columns and writes buildValues over it; the key values come
   * out unchanged, so in effect only position moves to now. Example: a song first saved at 1000 ms
   * and saved again at 5000 ms gets position 5000 and moves to the end of an ascending listing.
   * False when no row matched or an exception was logged.
   */
  public static boolean updateFolderSong(
      SQLiteDatabase db, UserFolder userFolder, SongInfo songInfo) {
    boolean retval = false;
    try {
      ContentValues values = buildValues(userFolder, songInfo);

      long rows =
          db.update(
              "User_Folder_Song_table",
              values,
              equalsClause("uin", userFolder.getUin())
                  + " and "
                  + equalsClause("folderid", userFolder.getFolderId())
                  + " and "
                  + equalsClause("id", songInfo.getId())
                  + " and "
                  + equalsClause("type", songInfo.getType()),
              null);

      if (rows > 0) {
        retval = true;
      }
    } catch (Exception e) {
      LogUtil.e("UserFolderTable", e);
    }
    return retval;
  }

  /** 返回 2:已更新，1:已插入，-1:失败 */
  public static int saveFolderSong(SQLiteDatabase db, UserFolder userFolder, SongInfo songInfo) {
    // Existence is checked first, then the matching write runs; a failure in either branch falls
    // through to -1. If existsFolderSong hits a logged exception it reports false, so an insert is
    // attempted.
    if (existsFolderSong(db, userFolder, songInfo)) {
      if (updateFolderSong(db, userFolder, songInfo)) {
        return 2;
      }
    } else {
      if (insertFolderSong(db, userFolder, songInfo)) {
        return 1;
      }
    }
    return -1;
  }

  /**
   * Runs a distinct query for the uin column filtered on the four key values and reports whether
   * the cursor has a first row; the cursor is closed in finally whether or not the query threw.
   */
  public static boolean existsFolderSong(
      SQLiteDatabase db, UserFolder userFolder, SongInfo songInfo) {
    Cursor c = null;
    boolean retval = false;
    try {
      c =
          db.query(
              true,
              "User_Folder_Song_table",
              new String[] {"uin"},
              "uin=" + userFolder.getUin()
                  + " and folderid="
                  + userFolder.getFolderId()
                  + " and id="
                  + songInfo.getId()
                  + " and type="
                  + songInfo.getType(),
              null,
              null,
              null,
              null,
              null);

      if (c != null) {
        retval = c.moveToFirst();
      }
    } catch (Exception e) {
      LogUtil.e("UserFolderTable", e);
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return retval;
  }

  /**
   *
   * 从指定歌单中删除歌曲
   */
  public static boolean deleteFolderSong(
      SQLiteDatabase db, long uin, long folderId, long id, long type) {
    // True only when at least one row was deleted.
    boolean retval = false;
    try {
      LogUtil.i("UserFolderTable", "deleteFolderSong:" + folderId + " " + id + type);
      // A type of -1 widens the match so every row with this uin, folderid and id is removed,
      // whatever its type. Example: id 42 stored as type 0 and type 1 in folder 7 loses both rows
      // when type is -1, but only one when type is 1.
      if (type == -1) {
        LogUtil.e("UserFolderTable", "delete unknown type:" + id + " " + folderId);

        if (db.delete(
                "User_Folder_Song_table",
                equalsClause("uin", uin)
                    + " and "
                    + equalsClause("folderid", folderId)
                    + " and "
                    + equalsClause("id", id),
                null)
            > 0) {
          retval = true;
        }
      } else {

        if (db.delete(
                "User_Folder_Song_table",
                equalsClause("uin", uin)
                    + " and "
                    + equalsClause("folderid", folderId)
                    + " and "
                    + equalsClause("id", id)
                    + " and "
                    + equalsClause("type", type),
                null)
            > 0) {
          retval = true;
        }
      }
    } catch (Exception e) {
      LogUtil.e("UserFolderTable", e);
    }
    return retval;
  }

  /** 保存歌单中的单首歌曲 */
  public static int saveOrUpdateFolderSong(
      SQLiteDatabase db, UserFolder userFolder, SongInfo songInfo) {
    // Pure delegation, with the same return codes as saveFolderSong.
    return saveFolderSong(db, userFolder, songInfo);
  }

  /**
   * 更新 folder song的歌曲id，忽略歌曲类型
   *
   * @param db
   * @param songId
   * @param id
   */
  public static void updateSongId(SQLiteDatabase db, long songId, long id) {
    try {
      ContentValues values = new ContentValues();
      values.put("id", id);
      // Rewrites id on every row holding songId, across all users and folders, because the where
      // clause names neither uin, folderid nor type; if the new id would clash with an existing
      // key, the exception is only logged.
      db.update("User_Folder_Song_table", values, equalsClause("id", songId), null);
    } catch (Exception e) {
      LogUtil.e("UserFolderTable", e);
    }
  }

  /**
   * 检查歌曲是否存在于指定歌单
   *
   * @param db
   * @param uin
   * @param folderId
   * @param id
   * @param type
   * @return
   */
  public static boolean existsInFolder(
      SQLiteDatabase db, long uin, long folderId, long id, long type) {
    Cursor c = null;
    boolean bRet = false;
    try {
      // Same check as existsFolderSong but from raw ids and without the distinct flag; only
      // whether a first row exists matters.
      c =
          db.query(
              "User_Folder_Song_table",
              new String[] {"uin"},
              equalsClause("id", id)
                  + " and "
                  + equalsClause("uin", uin)
                  + " and "
                  + equalsClause("folderid", folderId)
                  + " and "
                  + equalsClause("type", type),
              null,
              null,
              null,
              null);
      if (c != null) {
        bRet = c.moveToFirst();
      }
    } catch (Exception e) {
      LogUtil.e("UserFolderTable", e);
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return bRet;
  }

  /** 获取歌单 */
  public static ArrayList<SongInfo> queryFolderSongs(
      SQLiteDatabase db, long uin, long folderId) {

    ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
    Cursor c = null;
    String sortOrderString = null;
    // 按uin和歌单id决定排序方式
    if (uin == -3L) {
      sortOrderString = "User_Folder_Song_table.position asc";
    } else if (uin == -6L) {
      sortOrderString = "User_Folder_Song_table.position desc";
    } else {
      if (folderId < 1000L) {
        sortOrderString = "User_Folder_Song_table.position asc";
      } else {
        sortOrderString = null;
      }
    }

    String[] proj = SongTable.getColumns();
    try {
      // Distinct query over the folder table and Song_table together, filtered to this uin and
      // folderid and paired on the song id; the columns come from SongTable.getColumns so
      // SongTable.fromCursor can read each row.
      c =
          db.query(
              true,
              "User_Folder_Song_table,Song_table",
              proj,
              equalsClause("User_Folder_Song_table.uin", uin)
                  + " and "
                  + equalsClause("User_Folder_Song_table.folderid", folderId)
                  + " and "
                  + equalsClause("User_Folder_Song_table.id", "Song_table.id"),
              null,
              null,
              null,
              sortOrderString,
              null);

      if (c != null) {
        // moveToFirst guards the do-while so an empty result leaves the list empty instead of
        // reading a missing row; on error the list holds whatever was read before the exception.
        if (c.moveToFirst()) {
          do {
            SongInfo song = SongTable.fromCursor(c);
            songs.add(song);
          } while (c.moveToNext());
        }
      }
    } catch (Exception e) {
      LogUtil.e("UserFolderTable", e);
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return songs;
  }

  /** 获取歌单歌曲表中所有不重复的歌曲id */
  public static ArrayList<Long> queryAllSongIds(SQLiteDatabase db) {

    ArrayList<Long> result = new ArrayList<Long>();
    Cursor c = null;

    String[] proj = {"User_Folder_Song_table.id"};
    try {
      // Distinct over the single id column, across all users and folders, with no ORDER BY.
      c =
          db.query(true, "User_Folder_Song_table", proj, null, null, null, null, null, null);

      if (c != null) {
        if (c.moveToFirst()) {
          do {
            long id = c.getLong(c.getColumnIndex("id"));
            result.add(id);
          } while (c.moveToNext());
        }
      }
    } catch (Exception e) {
      LogUtil.e("UserFolderTable", e);
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return result;
  }
}
