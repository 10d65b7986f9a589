/*
 * Maps SongInfo objects to and from rows of one SQLite song table, keyed by the song id, and
 * builds the SQL to create and drop that table. The write path goes from a SongInfo through
 * toContentValues into insert or update, while save first runs a case-insensitive file-path lookup
 * so that a path already stored is not added twice. Read paths run a distinct query with the
 * getColumns projection and turn each row into a SongInfo through fromCursor. Every database
 * method catches and logs its own exceptions and returns a default value instead of throwing.
 */
package com.tencent.qqmusiclocalplayer.database.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

public class SongTable extends BaseTable {

    private static final String TAG = "SongTable";

    // 表名
    private static final String TABLE_NAME = "Song_table";

    /**
     * Primary key of the table and the value that update and deleteById match on.
     */
    private static final String COLUMN_ID = "id";
    // 由id和type生成的key
    private static final String COLUMN_FID = "fid";
    // 歌名
    private static final String COLUMN_NAME = "name";
    // 歌手名
    private static final String COLUMN_SINGERNAME = "singername";
    // 专辑名
    private static final String COLUMN_ALBUMNAME = "albumname";
    // 歌曲地址
    private static final String COLUMN_FILE = "file";
    // 歌手ID
    private static final String COLUMN_SINGERID = "singerid";
    // 专辑ID
    private static final String COLUMN_ALBUMID = "albumid";
    // 磁道号
    private static final String COLUMN_TRACK = "track";
    // 增加时间
    private static final String COLUMN_DATEADDED = "dateadded";
    // 歌曲大小
    private static final String COLUMN_SIZE = "size";
    // 歌曲时长
    private static final String COLUMN_DURATION = "duration";
    // fake歌曲ID
    private static final String COLUMN_FAKESONGID = "fakesongid";
    // fake歌曲名
    private static final String COLUMN_FAKESONGNAME = "fakesongname";
    // fake歌手名
    private static final String COLUMN_FAKEARTISTNAME = "fakeartistname";
    // fake专辑名
    private static final String COLUMN_FAKEALBUMNAME = "fakealbumname";
    /**
     * Both mid columns are text, and fromCursor reads them only when the cursor carries them.
     */
    private static final String COLUMN_ALBUMMID = "albummid";
    private static final String COLUMN_SINGERMID = "singermid";

    /**
     * Song 表全字段的查询投影，fid 作为 _id 返回
     */
    public static final String[] getColumns() {
        // Each column is qualified with the table name, and fid is renamed to _id, which gives the
        // cursor the _id column that BaseColumns describes; fromCursor still looks columns up by
        // bare name and never reads fid.
        return new String[]{
                TABLE_NAME + "." + COLUMN_ID, TABLE_NAME + "." + COLUMN_FID + " as " + BaseColumns._ID,
                TABLE_NAME + "." + COLUMN_NAME, TABLE_NAME + "." + COLUMN_SINGERNAME, TABLE_NAME + "." + COLUMN_ALBUMNAME, TABLE_NAME + "." + COLUMN_FILE,
                TABLE_NAME + "." + COLUMN_SINGERID, TABLE_NAME + "." + COLUMN_ALBUMID, TABLE_NAME + "." + COLUMN_TRACK, TABLE_NAME + "." + COLUMN_DATEADDED,
                TABLE_NAME + "." + COLUMN_SIZE, TABLE_NAME + "." + COLUMN_DURATION, TABLE_NAME + "." + COLUMN_FAKESONGID, TABLE_NAME + "." + COLUMN_FAKESONGNAME,
                TABLE_NAME + "." + COLUMN_FAKEARTISTNAME, TABLE_NAME + "." + COLUMN_FAKEALBUMNAME, TABLE_NAME + "." + COLUMN_ALBUMMID,
                TABLE_NAME + "." + COLUMN_SINGERMID
        };
    }

    // 建表语句，主键为 COLUMN_ID
    public static final String getCreateSql() {
        // Because id is the primary key, a second insert of the same id fails and is reported as
        // -1 by insert. Duration is declared as text, so toContentValues writes it as a decimal
        // string and fromCursor parses it back.
        String sql = "create table " + TABLE_NAME + " (" + COLUMN_ID + " long not null" + ", " + COLUMN_FID + " long not null" + ", " + COLUMN_NAME + " text not null" + ", "
                + COLUMN_SINGERNAME + " text" + ", " + COLUMN_ALBUMNAME + " text" + ", " + COLUMN_FILE + " text" + ", " + COLUMN_SINGERID + " long" + "," + COLUMN_ALBUMID
                + " long" + "," + COLUMN_TRACK + " integer" + ", " + COLUMN_DATEADDED + " long" + "," + COLUMN_SIZE + " long" + "," + COLUMN_DURATION + " text"
                + "," + COLUMN_FAKESONGID + " long" + "," + COLUMN_FAKESONGNAME + " text" + "," + COLUMN_FAKEARTISTNAME + " text" + "," + COLUMN_FAKEALBUMNAME + " text" + "," + COLUMN_ALBUMMID + " text" + "," + COLUMN_SINGERMID + " text"
                + ",PRIMARY KEY (" + COLUMN_ID + ")" + ");";
        return sql;
    }

    public static final String getDropSql() {
        return "DROP TABLE IF EXISTS  " + TABLE_NAME;
    }

    /**
     * A projection with only the id column, used by the path lookups that need no full row.
     */
    public static final String[] getIdProjection() {
        return new String[]{
                TABLE_NAME + "." + COLUMN_ID
        };
    }

    /**
     * The id, name, singername, albumname, singerid, albumid, dateadded and track columns are read
     * without an index check, so a cursor that lacks one of them makes getColumnIndex return -1
     * and the read fails. The other columns are optional and are skipped when absent. The SongInfo
     * is built with a type of 0 whatever type it had when it was saved.
     */
    public static final SongInfo fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
        SongInfo song = new SongInfo(id, 0);
        song.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
        song.setSinger(cursor.getString(cursor.getColumnIndex(COLUMN_SINGERNAME)));
        song.setAlbum(cursor.getString(cursor.getColumnIndex(COLUMN_ALBUMNAME)));
        int index = cursor.getColumnIndex(COLUMN_DURATION);
        if (index != -1) {
            String duration = cursor.getString(index);
            // A null or empty duration leaves the SongInfo default in place; a stored "215000"
            // becomes 215000L. Text that is not a whole number makes parseLong throw
            // NumberFormatException, which the query methods catch and log.
            if (duration != null && !duration.equalsIgnoreCase("")) {
                final long songduration = Long.parseLong(duration);
                song.setDuration(songduration);
            }
        }

        // A missing file column gives an empty path rather than null, which matches the empty
        // string that toContentValues writes.
        if (cursor.getColumnIndex(COLUMN_FILE) != -1) {
            song.setFilePath(cursor.getString(cursor.getColumnIndex(COLUMN_FILE)));
        } else {
            song.setFilePath("");
        }
        int column_index = cursor.getColumnIndex(COLUMN_FAKESONGID);
        if (column_index != -1) {
            song.setFakeSongId(cursor.getLong(column_index));
        }
        column_index = cursor.getColumnIndex(COLUMN_FAKESONGNAME);
        if (column_index != -1) {
            song.setFakeSongName(cursor.getString(column_index));
        }
        column_index = cursor.getColumnIndex(COLUMN_FAKEARTISTNAME);
        if (column_index != -1) {
            song.setFakeArtistName(cursor.getString(column_index));
        }
        column_index = cursor.getColumnIndex(COLUMN_FAKEALBUMNAME);
        if (column_index != -1) {
            song.setFakeAlbumName(cursor.getString(column_index));
        }
        song.setSingerId(cursor.getLong(cursor.getColumnIndex(COLUMN_SINGERID)));
        song.setAlbumId(cursor.getLong(cursor.getColumnIndex(COLUMN_ALBUMID)));

        column_index = cursor.getColumnIndex(COLUMN_ALBUMMID);
        if (column_index != -1) {
            song.setAlbumMid(cursor.getString(column_index));
        }
        column_index = cursor.getColumnIndex(COLUMN_SINGERMID);
        if (column_index != -1) {
            song.setSingerMid(cursor.getString(column_index));
        }

        song.setCreateDate(cursor.getLong(cursor.getColumnIndex(COLUMN_DATEADDED)));
        // The cast is redundant, since getInt already returns an int.
        song.setTrack((int) cursor.getInt(cursor.getColumnIndex(COLUMN_TRACK)));

        return song;
    }


    /**
     * 根据歌曲信息构建ContentValues
     */
    public static final ContentValues toContentValues(SongInfo song) {
        final ContentValues values = new ContentValues();
        // fid is derived from both id and type through SongInfo.makeKey, while the primary key
        // uses id alone.
        long key = SongInfo.makeKey(song.getId(), song.getType());
        values.put(COLUMN_FID, key);
        values.put(COLUMN_ID, song.getId());
        values.put(COLUMN_NAME, song.getOriSongName());

        String singerName = song.getOriSingerName();
        // A null, blank, "unknown" or "<unknown>" singer name, compared case-insensitively, is
        // stored as a fixed placeholder, so these rows come back with that placeholder and not
        // with their original value.
        if (singerName == null || singerName.trim().length() == 0
                || singerName.equalsIgnoreCase("unknown")
                || singerName.equalsIgnoreCase("<unknown>")) {
            singerName = "未知歌手";
        }
        values.put(COLUMN_SINGERNAME, singerName);

        String albumName = song.getOriAlbumName();
        // Albums are normalised by the same rule as singers, with their own placeholder.
        if (albumName == null || albumName.trim().length() == 0
                || albumName.equalsIgnoreCase("unknown")
                || albumName.equalsIgnoreCase("<unknown>")) {
            albumName = "未知专辑";
        }
        values.put(COLUMN_ALBUMNAME, albumName);

        values.put(COLUMN_FAKESONGID, song.getFakeSongId());
        values.put(COLUMN_FAKESONGNAME, song.getFakeSongName());
        values.put(COLUMN_FAKEARTISTNAME, song.getFakeArtistName());
        values.put(COLUMN_FAKEALBUMNAME, song.getFakeAlbumName());
        values.put(COLUMN_SINGERID, song.getSingerId());
        values.put(COLUMN_ALBUMID, song.getAlbumId());
        // Stored as text to match the column type; for example, a duration of 215000 is written as
        // "215000".
        values.put(COLUMN_DURATION, Long.toString(song.getDuration()));

        values.put(COLUMN_ALBUMMID, song.getAlbumMid());
        values.put(COLUMN_SINGERMID, song.getSingerMid());

        values.put(COLUMN_TRACK, song.getTrack());
        values.put(COLUMN_DATEADDED, song.getCreateDate());
        String filePath = song.getFilePath();
        // A null or empty path is stored as "" so the file column is never null. existsByPath
        // ignores empty paths, however, so songs with no path are never matched by a path lookup.
        if (!TextUtils.isEmpty(filePath)) {
            values.put(COLUMN_FILE, filePath);
        } else {
            values.put(COLUMN_FILE, "");
        }
        return values;
    }

    /**
     * 插入歌曲，失败时返回-1
     */
    public static long insert(SQLiteDatabase db, SongInfo song) {
        // Building the values happens inside the try, so a null song is also caught and reported
        // as -1.
        long ret = -1;
        try {
            // insert成功后返回新添加行的rowId,否则返回-1
            ret = db.insert(TABLE_NAME, null, toContentValues(song));
            // SQLiteDatabase.insert returns -1 on a constraint failure, for example a duplicate
            // id, rather than throwing.
            if (ret <= 0) {
                LogUtil.e(TAG, "[SongDBAdapter]insert file {" + song.toString() + "}fail!");
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        }
        return ret;
    }

    /**
     * 根据id删除歌曲
     */
    public static boolean deleteById(SQLiteDatabase db, long id) {
        // The method returns true whenever delete completes, even when no row had that id, because
        // a count of 0 passes the check. It returns false only when an exception was caught.
        boolean ret = false;
        try {
            int count = db.delete(TABLE_NAME, equalsClause(COLUMN_ID, id), null);
            if (count >= 0) {
                ret = true;
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        }
        return ret;
    }

    /**
     * The match is case-insensitive, because the column is lowered in SQL and the argument is
     * lowered in Java. The method returns the id of the first matching row, or -1 when nothing
     * matches, the path is null, or the query fails.
     */
    public static long getIdByPath(SQLiteDatabase db, String path) {
        Cursor c = null;
        long ret = -1;
        try {
            boolean distinct = true;
            c = db.query(distinct, TABLE_NAME, getIdProjection(), "LOWER(" + COLUMN_FILE + ") =?",
                    new String[]{path.toLowerCase()}, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    ret = c.getLong(c.getColumnIndex(COLUMN_ID));
                }
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * 根据文件路径（不区分大小写）查询歌曲信息
     */
    public static SongInfo getByPath(SQLiteDatabase db, String path) {
        // The method returns null when no row matches or when the lookup fails. When several rows
        // share a path that differs only in letter case, the first row the query returns is used.
        Cursor c = null;
        SongInfo song = null;
        try {
            boolean distinct = true;
            c = db.query(distinct, TABLE_NAME, getColumns(), "LOWER(" + COLUMN_FILE + ") =?",
                    new String[]{path.toLowerCase()}, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    song = fromCursor(c);
                }
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return song;
    }

    public static long update(SQLiteDatabase db, SongInfo song) {
        long ret = -1;
        try {
            // The whole row is rewritten from the SongInfo and matched by id only, so fid is
            // recomputed from the song's current type. The return value is the number of rows
            // changed, and 0 means no row had that id.
            ret = db.update(TABLE_NAME, toContentValues(song), equalsClause(COLUMN_ID, song.getId()), null);
            if (ret <= 0) {
                LogUtil.d(TAG, "update song all value {" + song.getType() + "," + song.getId() + "}err.");
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        }
        return ret;
    }

    /**
     * 获取所有歌曲
     */
    public static ArrayList<SongInfo> queryAll(SQLiteDatabase db) {
        // The method always returns a list, never null. If reading fails part way, the songs
        // collected before the exception are returned.
        ArrayList<SongInfo> songList = new ArrayList<SongInfo>();

        Cursor cursor = null;
        try {
            boolean distinct = true;
            // The file-column filter comes from notEqualsClause in BaseTable and is compared
            // against the quoted text null.
            cursor = db.query(distinct, TABLE_NAME, getColumns(), notEqualsClause(COLUMN_FILE, "\"null\""), null,
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SongInfo song = fromCursor(cursor);
                        songList.add(song);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return songList;
    }

    /**
     * 获得最近添加的音频列表
     */
    public static ArrayList<SongInfo> queryRecent(SQLiteDatabase db, int count) {
        // Rows are ordered newest first by dateadded and capped at count. For example, a count of
        // 20 returns at most the 20 rows with the largest dateadded values.
        Cursor cursor = null;
        ArrayList<SongInfo> songList = new ArrayList<SongInfo>();
        try {
            boolean distinct = true;
            cursor = db.query(distinct, TABLE_NAME, getColumns(), notEqualsClause(COLUMN_FILE, "\"null\""), null,
                    null, null, "dateadded desc", String.valueOf(count));

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SongInfo song = fromCursor(cursor);
                        songList.add(song);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return songList;
    }

    /**
     * 获取指定歌手的所有歌曲
     */
    public static ArrayList<SongInfo> getBySingerId(SQLiteDatabase db, long singerId) {
        ArrayList<SongInfo> songList = new ArrayList<SongInfo>();

        Cursor cursor = null;
        try {
            boolean distinct = true;
            // The singer match and the file filter are joined with "and", so both must hold.
            cursor = db.query(distinct, TABLE_NAME, getColumns(), equalsClause(COLUMN_SINGERID, singerId) + " and " +
                            notEqualsClause(COLUMN_FILE, "\"null\""), null,
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SongInfo song = fromCursor(cursor);
                        songList.add(song);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return songList;
    }

    /**
     * 获取指定专辑的所有歌曲
     */
    public static ArrayList<SongInfo> getByAlbumId(SQLiteDatabase db, long albumId) {
        ArrayList<SongInfo> songList = new ArrayList<SongInfo>();

        Cursor cursor = null;
        try {
            boolean distinct = true;
            // This uses the same filter and shape as getBySingerId, matched on the album id.
            cursor = db.query(distinct, TABLE_NAME, getColumns(), equalsClause(COLUMN_ALBUMID, albumId)
                            + " and " + notEqualsClause(COLUMN_FILE, "\"null\""), null,
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SongInfo song = fromCursor(cursor);
                        songList.add(song);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtil.printException(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return songList;
    }

    /**
     * 保存歌曲信息
     * 根据路径查询歌曲信息，如果未查到，则存储新增的歌曲信息
     */
    public static long save(SQLiteDatabase db, SongInfo song) {
        // The method returns -1 for a null song or database and 1 when the path is already stored;
        // otherwise it returns insert's row id or -1. Because a new row can also get row id 1,
        // callers cannot always tell "already stored" from "inserted" by the number alone.
        if (song == null || db == null) {
            return -1;
        }
        if (existsByPath(db, song.getFilePath())) {
            return 1;
        }
        return insert(db, song);
    }

    public static boolean existsByPath(SQLiteDatabase db, String path) {
        boolean ret = false;
        // An empty or null path reports false without querying, so save always tries to insert
        // such songs.
        if (!TextUtils.isEmpty(path)) {
            Cursor cursor = null;
            try {
                cursor = db.query(true, TABLE_NAME, getIdProjection(), "LOWER(" + COLUMN_FILE
                                + ") =?", new String[]{path.toLowerCase()}, null, null, null,
                        null);
                if (cursor != null) {
                    // The result is true when at least one row has the path in any letter case.
                    ret = cursor.moveToFirst();
                }
            } catch (Exception e) {
                LogUtil.printException(TAG, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return ret;
    }

    /**
     * The protected constructor keeps callers on the static methods; it passes null to the
     * BaseTable constructor.
     */
    protected SongTable() {
        super(null);
    }

}
