/*
 * Backs the media content authority in tests with an in-memory SQLite database holding audio,
 * playlists and playlist members. table() picks the table from the URI path. Queries on a
 * playlist's members join audio, so each member row carries its song's columns. Member inserts and
 * queries are scoped to the playlist id taken from the URI, while update and delete pass the
 * selection straight to the named table.
 */
package com.tencent.qqmusiclocalplayer.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/** Test stand-in for the system MediaStore: audio files, playlists and playlist members in SQLite. */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider instance starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table audio (_id integer primary key, title text, artist text, album text, _data text,"
                + " duration integer, date_added integer, track integer, is_music integer default 1)");
        db.execSQL("create table playlists (_id integer primary key, name text, date_added integer)");
        db.execSQL("create table members (_id integer primary key, playlist_id integer, audio_id integer, play_order integer)");
        return true;
    }

    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        // members is tested before playlists because a members URI also has playlists in its path;
        // any other URI falls to audio.
        return path.contains("members") ? "members" : path.contains("playlists") ? "playlists" : "audio";
    }

    private static String members(Uri uri, String selection) {
        // Segment 3 of a members URI is the playlist id: external/audio/playlists/7/members gives
        // playlist_id=7. A caller's selection is ANDed in parentheses, so an or inside it stays
        // within that playlist.
        String where = "playlist_id=" + uri.getPathSegments().get(3);
        return selection == null ? where : where + " and (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (table(uri).equals("members")) {
            // No group or having clause; the join lets a member query select and order by audio
            // columns.
            return db.query("members join audio on audio._id=members.audio_id", projection, members(uri, selection), args, null, null, order);
        }
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (table(uri).equals("members")) {
            // Taken from the URI, overriding any playlist_id in values.
            values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        }
        // The new row id is appended to the request URI, which callers read back with
        // ContentUris.parseId.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
