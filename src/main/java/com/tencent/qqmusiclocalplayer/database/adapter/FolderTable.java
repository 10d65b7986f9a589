/*
 * Maps rows of User_Folder_table to and from UserFolder objects on an Android SQLite database, and
 * supplies the table's create and drop SQL and a shared projection. Reads build a cursor and hand
 * each row to cursorToFolder; writes build a row with toContentValues or take caller-supplied
 * values. insertFolder and insertOrUpdateFolder check for the (uin, folderid) key through one
 * handle and write through another: an existing row is updated (all columns, or only foldername),
 * otherwise a new row is inserted. insertSystemFolders runs insertOrUpdateFolder over a list
 * inside one transaction on the writable handle. Most methods catch and log exceptions and fall
 * back to an empty list, null, false or -100; deleteFolder lets them propagate.
 */
package com.tencent.qqmusiclocalplayer.database.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.entity.UserFolder;

import java.util.ArrayList;

/**
 * 歌单表
 */
public class FolderTable extends BaseTable {

    /**
     * Every other member is static, so no method here needs an instance; the superclass is given
     * null.
     */
    protected FolderTable() {
        super(null);
    }

    /***
     * 获取创建歌单表的sql语句
     */
    public static String getCreateTableSql() {
        // The composite primary key makes folderid unique only within one uin, so a second insert
        // of the same (uin, folderid) pair fails; insertFolder and insertOrUpdateFolder query
        // first to avoid that. has_paid and price are NOT NULL with default 0, so an insert that
        // omits them still succeeds.
        return "create table User_Folder_table (uin long not null, folderid long not null, foldername text, foldertimetag integer, position long, count int, folderupdate int, foldertype int, userint1 integer,crtv long, addfolderflag text, addsongflag text, exten0 text, exten1 text, exten2 text, exten3 text, exten4 text, isshow integer, folderint1 integer, folderint2 integer, folderlong1 long, folderlong2 long, foldertext1 text, foldertext2 text, cdcount long,publishtime text,singerid long,singervip text,foldertext3 text,foldertext4 text,buy_url text,has_paid integer not null default 0,price integer not null default 0,album_tran text,"
                + "PRIMARY KEY (uin,folderid)" + ");";
    }

    /**
     * 删除歌单表
     */
    public static String getDropTableSql() {
        return "DROP TABLE IF EXISTS  User_Folder_table";
    }

    public static String[] getProjection() {
        // folderid is aliased to _id, and cursorToFolder tries _id before folderid. addfolderflag,
        // folderlong1, folderlong2 and foldertext1 are not selected.
        return new String[] {
                "User_Folder_table.uin", "User_Folder_table.folderid as _id",
                "User_Folder_table.foldername", "User_Folder_table.foldertimetag",
                "User_Folder_table.count", "User_Folder_table.position",
                "User_Folder_table.folderupdate", "User_Folder_table.foldertype",
                "User_Folder_table.crtv", "User_Folder_table.userint1",
                "User_Folder_table.addsongflag",
                "User_Folder_table.exten0", "User_Folder_table.exten1",
                "User_Folder_table.exten2", "User_Folder_table.exten3",
                "User_Folder_table.exten4", "User_Folder_table.isshow",
                "User_Folder_table.folderint1",
                "User_Folder_table.cdcount", "User_Folder_table.publishtime",
                "User_Folder_table.singerid", "User_Folder_table.singervip",
                "User_Folder_table.foldertext2",
                "User_Folder_table.foldertext4", "User_Folder_table.foldertext3",
                "User_Folder_table.folderint2",
                "User_Folder_table.buy_url", "User_Folder_table.has_paid",
                "User_Folder_table.price",
                "User_Folder_table.album_tran"
        };
    }

    /**
     * 读取User_Folder_table表中指定uin且crtv不为-2的行，按position升序排列
     * 
     * @param db 受影响的Database
     * @param uin 用户id与关联字段
     * @return 查询到的歌单列表，出错时返回已读取的部分
     */
    public static ArrayList<UserFolder> queryFolders(SQLiteDatabase db, final long uin) {
        Cursor cursor = null;
        ArrayList<UserFolder> listFolders = new ArrayList<UserFolder>();
        try {
            // The first argument requests DISTINCT rows and the limit is null, so every matching
            // row is returned. Rows whose crtv is -2 are left out by the clause from
            // notEqualsClause.
            cursor = db.query(true, "User_Folder_table", getProjection(),
                    "uin=" + uin + " and " +
                            notEqualsClause("crtv", -2L), null, null,
                    null, "position asc", null);
            // moveToFirst is false for an empty result, so a uin with no folders yields an empty
            // list, not null.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    listFolders.add(cursorToFolder(cursor));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure after some rows were read leaves those rows in the returned list.
            LogUtil.logException("FolderTable", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listFolders;
    }

    /**
     * 查询指定uin和folderId且crtv不为-2的歌单，数据库不可用或未找到时返回null
     * 
     * @param db
     * @param uin
     * @param folderId
     */
    public static UserFolder queryFolder(SQLiteDatabase db, final long uin, final long folderId) {
        // A null or closed handle returns null without querying.
        if (db == null || !db.isOpen()) {
            return null;
        }
        Cursor cursor = null;
        UserFolder folder = null;
        try {
            // A null projection selects every column, so the id comes back under its own name
            // folderid, which cursorToFolder reads when _id is absent. Only the first row is used.
            cursor = db.query(true, "User_Folder_table", null,
                    "uin=" + uin + " and folderid=" + folderId +
                            " and " + notEqualsClause("crtv", -2L), null,
                    null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                folder = cursorToFolder(cursor);
            }
        } catch (Exception e) {
            LogUtil.logException("FolderTable", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folder;
    }

    /**
     * 查询uin为-3的歌单
     * 
     * @param database 受影响的Database
     */
    public static UserFolder queryDefaultFolder(SQLiteDatabase database) {
        if (database == null || !database.isOpen()) {
            return null;
        }

        Cursor cursor = null;
        UserFolder folderVo = null;

        try {
            // The projection keeps uin, foldername and foldertimetag because cursorToFolder reads
            // them without checking their index. Columns left out, such as count or crtv, are
            // skipped and keep whatever UserFolder holds by default.
            cursor = database.query(true, "User_Folder_table", new String[] {
                    "uin", "folderid as _id", "foldername", "exten3",
                    "position", "foldertype", "foldertimetag"
            }, "uin=-3", null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                folderVo = cursorToFolder(cursor);
            }
        } catch (Exception e) {
            LogUtil.logException("FolderTable", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folderVo;
    }

    /***
     * 更新歌单
     * 
     * @param database 受影响的Database
     * @param folder
     * @param needUpdatevalues null if need all values
     */
    public static boolean updateFolder(SQLiteDatabase database, UserFolder folder,
            ContentValues needUpdatevalues) {
        if (folder == null) {
            return false;
        }

        long result = 0;
        try {
            // With null values the whole row from toContentValues is written, including uin and
            // folderid; these equal the WHERE values, so the key does not change. A
            // caller-supplied ContentValues updates only its own columns.
            ContentValues values = (needUpdatevalues == null) ? toContentValues(folder) : needUpdatevalues;
            // The primary key limits the match to at most one row, so result is 0 or 1.
            result = database.update("User_Folder_table", values,
                    "uin=" + folder.getUin() + " and "
                            + "folderid=" + folder.getFolderId(), null);
            // A result of 0 means no row has this uin and folderid; it is logged and the method
            // returns false.
            if (result != 1) {
                LogUtil.log("FolderTable", "update id=" + folder.getUin() + " folderid=" + folder.getFolderId()
                        + " result =" + result);
            }
        } catch (SQLiteDiskIOException e) {
            LogUtil.logException("FolderTable", e);
        } catch (Exception e) {
            LogUtil.logException("FolderTable", e);
        }

        // On an exception result is still 0, so the method returns false. A null database also
        // ends here, because the NullPointerException is caught by the generic handler.
        return (result > 0) ? true : false;
    }

    /***
     * 在User_Folder_table表中删除uin、folderid和exten0都匹配的行,并返回受影响的行数
     * 
     * @param db 受影响的Database
     * @param uin 用户id与关联字段
     * @param folderId 歌单id
     * @param exten0 exten0列的值
     */
    public static int deleteFolder(SQLiteDatabase db, final long uin, final long folderId,
            final int exten0) {
        // No try block: SQLite errors reach the caller. A row whose exten0 differs is kept and the
        // count is 0.
        return db.delete("User_Folder_table",
                "uin=" + uin + " and folderid=" + folderId + " and "
                        + "exten0=" + exten0,
                null);
    }

    /***
     * 插入数据，若歌单已存在则更新其全部字段
     * 
     * @param writableDatabase 写数据库
     * @param database 读数据库
     * @param folder 用户的歌单信息
     */
    public static boolean insertFolder(SQLiteDatabase writableDatabase, SQLiteDatabase database,
            UserFolder folder) {
        Cursor c = null;
        long result = 0;
        try {
            // The existence check runs on the read handle and the write goes to writableDatabase.
            // Ordering by position does not affect the result, since the key matches at most one
            // row.
            c = database.query(true, "User_Folder_table",
                    new String[] {
                            "folderid"
                    },
                    equalsClause("uin", folder.getUin()) + " and " + equalsClause("folderid", folder.getFolderId()),
                    null, null, null,
                    "position", null);

            // result is set to 1 before the update, so the method reports true for an existing row
            // whatever updateFolder returns.
            if (c != null && c.moveToFirst()) {
                result = 1;
                FolderTable.updateFolder(writableDatabase, folder, null);
            } else {
                // insert returns the new rowid, or -1 when it fails; -1 fails the result > 0 test
                // and the method returns false.
                result = writableDatabase.insert("User_Folder_table", null, toContentValues(folder));
            }

        } catch (Exception e) {
            // A null folder throws on getUin inside the try, is logged here, and yields false.
            LogUtil.logError("FolderTable", "insertUserFolder error : " + e.getMessage());
            result = 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return (result > 0) ? true : false;
    }

    /***
     * 查询歌单是否存在
     * 
     * @param database 受影响的Database
     * @param uin 用户的id与关联字段
     * @param folderId 用户歌单的id
     * @return true if exist
     */
    public static boolean exists(SQLiteDatabase database, long uin, long folderId) {
        Cursor c = null;
        try {
            c = database.query(true, "User_Folder_table", new String[] {
                    "uin"
            }, "uin=" + uin + " and folderid=" + folderId,
                    null, null, null, null, null);
            // Unlike queryFolder this has no crtv filter, so a row with crtv -2 still counts as
            // existing.
            return c != null && c.moveToFirst();
        } catch (Exception e) {
            LogUtil.logException("FolderTable", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }

    /**
     * 根据歌单名查询歌单id
     * 
     * @param database 受影响的Database
     * @param uin 用户id与关联字段
     * @param folderName 需要查找的歌单名
     * @return 返回与uin和folderName相对应的某个folderId，未找到或出错时返回-100
     */
    public static long getFolderIdByName(SQLiteDatabase database, long uin, String folderName) {
        Cursor c = null;
        // -100 is returned when no row matches or the query throws.
        long id = -100L;
        try {
            // The name is passed as a bound argument rather than joined into the SQL. With no
            // ORDER BY, if several folders of this uin share the name, the id comes from whichever
            // row SQLite returns first.
            c = database.query(false, "User_Folder_table", new String[] {
                    "folderid"
            }, "uin=" + uin + " and "
                    + "foldername=?", new String[] {
                folderName
            }, null, null, null, null);

            if (c != null && c.moveToFirst()) {
                id = c.getLong(0);
            }

        } catch (Exception e) {
            LogUtil.logException("FolderTable", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return id;
    }

    /**
     * 根据cursor中的各行创建一个UserFolder类的folder，并将它返回
     * 
     * @param cursor
     */
    public static UserFolder cursorToFolder(Cursor cursor) {
        // Columns are looked up by name, so the same method serves the full select, the shared
        // projection and the short default-folder projection. uin, foldername and foldertimetag
        // are read without an index check; if one were missing, -1 would reach the getter and the
        // exception would fall to the caller's catch block.
        final UserFolder folder = new UserFolder();

        int index = cursor.getColumnIndex("uin");
        folder.setUin(cursor.getLong(index));

        // Aliased projections expose the id as _id; queryFolder's full select exposes it as
        // folderid. If neither is present, folderId is left unset.
        index = cursor.getColumnIndex("_id");
        if (index != -1) {
            folder.setFolderId(cursor.getLong(index));
        } else {
            index = cursor.getColumnIndex("folderid");
            if (index != -1) {
                folder.setFolderId(cursor.getLong(index));
            }
        }

        index = cursor.getColumnIndex("foldername");
        folder.setFolderName(cursor.getString(index));

        index = cursor.getColumnIndex("foldertimetag");
        folder.setFolderTimeTag(cursor.getLong(index));

        index = cursor.getColumnIndex("count");
        if (index != -1) {
            folder.setCount(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("folderupdate");
        if (index != -1) {
            folder.setFolderUpdate(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("foldertype");
        if (index != -1) {
            folder.setFolderType(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("crtv");
        if (index != -1) {
            folder.setCrtv(cursor.getLong(index));
        }

        index = cursor.getColumnIndex("position");
        if (index != -1) {
            folder.setPosition(cursor.getLong(index));
        }

        index = cursor.getColumnIndex("userint1");
        if (index != -1) {
            folder.setUserInt1(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("addsongflag");
        if (index != -1) {
            folder.setAddSongFlag(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("exten0");
        if (index != -1) {
            folder.setExten0(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("exten1");
        if (index != -1) {
            folder.setExten1(cursor.getLong(index));
        }

        index = cursor.getColumnIndex("exten2");
        if (index != -1) {
            folder.setExten2(cursor.getLong(index));
        }

        index = cursor.getColumnIndex("exten3");
        if (index != -1) {
            folder.setExten3(cursor.getString(index));
        }

        index = cursor.getColumnIndex("exten4");
        if (index != -1) {
            folder.setExten4(cursor.getString(index));
        }

        // Stored as 0 or 1: only 1 maps to true, so a stored 2 would read as false. singervip,
        // folderint2 and has_paid follow the same rule.
        index = cursor.getColumnIndex("isshow");
        if (index != -1) {
            folder.setShow(cursor.getInt(index) == 1);
        }

        index = cursor.getColumnIndex("folderint1");
        if (index != -1) {
            // Read here as an int, but toContentValues writes this column back as 1 or 0 from
            // isFolderInt1.
            folder.setFolderInt1(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("cdcount");
        if (index != -1) {
            folder.setCdCount(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("publishtime");
        if (index != -1) {
            folder.setPublishTime(cursor.getString(index));
        }

        index = cursor.getColumnIndex("singerid");
        if (index != -1) {
            folder.setSingerId(cursor.getLong(index));
        }

        index = cursor.getColumnIndex("foldertext4");
        if (index != -1) {
            folder.setFolderText4(cursor.getString(index));
        }

        index = cursor.getColumnIndex("singervip");
        if (index != -1) {
            folder.setSingerVip(cursor.getInt(index) == 1);
        }

        index = cursor.getColumnIndex("foldertext3");
        if (index != -1) {
            folder.setFolderText3(cursor.getString(index));
        }

        index = cursor.getColumnIndex("foldertext2");
        if (index != -1) {
            folder.setFolderText2(cursor.getString(index));
        }

        index = cursor.getColumnIndex("folderint2");
        if (index != -1) {
            // toContentValues always writes 0 to folderint2, so a folder saved through it reads
            // back false here.
            folder.setFolderInt2(cursor.getInt(index) == 1);
        }

        index = cursor.getColumnIndex("buy_url");
        if (index != -1) {
            folder.setBuyUrl(cursor.getString(index));
        }

        index = cursor.getColumnIndex("has_paid");
        if (index != -1) {
            folder.setHasPaid(cursor.getInt(index) == 1);
        }

        index = cursor.getColumnIndex("price");
        if (index != -1) {
            folder.setPrice(cursor.getInt(index));
        }

        index = cursor.getColumnIndex("album_tran");
        if (index != -1) {
            folder.setAlbumTran(cursor.getString(index));
        }

        return folder;
    }

    /**
     * 将表示folder各种属性的变量的值保存到ContentValues内
     * 
     * @param folder
     */
    public static ContentValues toContentValues(UserFolder folder) {
        // Builds a complete row used both for inserts and for full updates in updateFolder.
        // addfolderflag is never put, so inserts leave it NULL and full updates leave it
        // unchanged.
        final ContentValues values = new ContentValues();
        values.put("uin", folder.getUin());
        values.put("folderid", folder.getFolderId());
        values.put("foldername", folder.getFolderName());
        values.put("foldertimetag", folder.getFolderTimeTag());
        values.put("count", folder.getCount());
        values.put("position", folder.getPosition());
        values.put("userint1", folder.getUserInt1());
        values.put("folderupdate", folder.getFolderUpdate());
        values.put("foldertype", folder.getFolderType());
        values.put("crtv", folder.getCrtv());
        values.put("addsongflag", folder.getAddSongFlag());

        values.put("exten0", folder.getExten0());
        values.put("exten1", folder.getExten1());
        values.put("exten2", folder.getExten2());
        values.put("exten3", folder.getExten3());
        values.put("exten4", folder.getExten4());
        // Booleans are stored as 1 or 0, matching the == 1 tests in cursorToFolder.
        values.put("isshow", folder.isShow() ? 1 : 0);
        values.put("folderint1", folder.isFolderInt1() ? 1 : 0);
        // These columns are written as constants, so every full update resets folderint2,
        // folderlong1, folderlong2 and foldertext1, whatever was stored before.
        values.put("folderint2", 0);
        values.put("folderlong1", 0);
        values.put("folderlong2", 0);
        values.put("foldertext1", "");
        values.put("foldertext2", folder.getFolderText2());
        values.put("cdcount", folder.getCdCount());
        values.put("publishtime", folder.getPublishTime());
        values.put("singerid", folder.getSingerId());
        values.put("foldertext4", folder.getFolderText4());
        values.put("singervip", folder.isSingerVip() ? 1 : 0);
        values.put("foldertext3", folder.getFolderText3());
        values.put("buy_url", folder.getBuyUrl());
        values.put("has_paid", folder.hasPaid() ? 1 : 0);
        values.put("price", folder.getPrice());
        values.put("album_tran", folder.getAlbumTran());

        return values;
    }

    /**
     * 在一个事务中逐个插入或更新歌单（已存在的歌单只更新歌单名），不删除旧歌单
     * @param writableDatabase 写数据库
     * @param database 读数据库
     * @param folderVoList 需要添加的系统歌单
     */
    public static boolean insertSystemFolders(SQLiteDatabase writableDatabase,
            SQLiteDatabase database, ArrayList<UserFolder> folderVoList) {
        // success becomes false only when a transaction call or the loop itself throws.
        // insertOrUpdateFolder catches its own errors, and its return value is ignored here.
        boolean success = true;
        final long startTime = System.currentTimeMillis();
        try {
            // Grouping all writes in one transaction commits them together at endTransaction
            // rather than once per insert.
            writableDatabase.beginTransaction();
            // A null list commits an empty transaction and returns true.
            if (folderVoList != null) {
                for (UserFolder folder : folderVoList) {
                    if (folder == null) {
                        continue;
                    }
                    // A folder that fails to insert is logged inside insertOrUpdateFolder, and the
                    // rest of the list is still written and committed.
                    insertOrUpdateFolder(writableDatabase, database, folder);
                }
            }

            // Without this call, endTransaction rolls back every write in the loop. An exception
            // before this point skips it, so the rollback happens.
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.logException("FolderTable", e);
            success = false;
        } finally {
            // endTransaction runs in finally so the transaction is closed on both success and
            // failure.
            writableDatabase.endTransaction();
        }

        final long endTime = System.currentTimeMillis();
        // Logs the elapsed milliseconds of the whole batch, including a batch that failed.
        LogUtil.log("FolderTable", "insertSystemUserFolder bulk insert time : " + (endTime - startTime));

        return success;
    }

    /***
     * 插入歌单
     * 
     * 若folder在本地数据库中存在  则update该歌单的歌单名
     * 若folder在本地数据库中不存在  则insert这个folder到本地数据库
     * 
     * @param writableDatabase 写数据库
     * @param database 读数据库
     */
    public static boolean insertOrUpdateFolder(SQLiteDatabase writableDatabase,
            SQLiteDatabase database, UserFolder folder) {
        Cursor c = null;
        long result = 0;

        try {
            c = database.query(true, "User_Folder_table",
                    new String[] {
                            "folderid"
                    },
                    equalsClause("uin", folder.getUin()) + " and " + equalsClause("folderid", folder.getFolderId()),
                    null, null, null,
                    "position", null);

            // result is set to 1 before the update, so an existing folder reports true even if the
            // name update changes no row.
            if (c != null && c.moveToFirst()) {
                result = 1;
                // 更新本地数据库中该歌单的歌单名
                ContentValues values = new ContentValues();
                values.put("foldername", folder.getFolderName());
                FolderTable.updateFolder(writableDatabase, folder, values);
            } else {
                // 本地数据库里不存在这个歌单，直接往表里insert
                result = writableDatabase.insert("User_Folder_table", null, toContentValues(folder));
            }

        } catch (Exception e) {
            LogUtil.logError("FolderTable", "insertUserFolder error : " + e.getMessage());
            result = 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return (result > 0) ? true : false;
    }

    public static ArrayList<Long> queryFolderIds(SQLiteDatabase database) {
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = null;
        try {
            // Unlike queryFolders, this uses no uin, no crtv filter, no DISTINCT and no order. The
            // same folderid stored under two uins therefore appears twice.
            cursor = database.query("User_Folder_table", new String[] {
                    "User_Folder_table.folderid as _id"
            }, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // The projection aliases the id as _id, so the first branch is the one taken;
                    // folderid is a fallback for a cursor without the alias.
                    int columnIndex = cursor.getColumnIndex("_id");
                    if (columnIndex != -1) {
                        ids.add(cursor.getLong(columnIndex));
                    } else {
                        columnIndex = cursor.getColumnIndex("folderid");
                        if (columnIndex != -1) {
                            ids.add(cursor.getLong(columnIndex));
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Ids read before a failure stay in the returned list.
            LogUtil.logException("FolderTable", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }
}
