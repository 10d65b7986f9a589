/*
 * Looks up, creates, renames and deletes rows of the MediaStore external audio playlists table
 * through the context's ContentResolver. Lookup matches by name, while rename and delete match by
 * row id. ensurePlaylist calls getPlaylistId first, so a name already present is reused rather
 * than inserted again. Each provider call is wrapped so that a failure is logged and becomes -1,
 * false or a silent no-op instead of an exception reaching the caller.
 */
package com.tencent.qqmusiclocalplayer.business.media.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tencent.encoding.LogUtil;

/**
 * Keeps the system MediaStore playlists in step with the app's playlists.
 */
public class SystemPlaylistHelper {
    /** The id of the MediaStore playlist with this name, or -1. */
    public static long getPlaylistId(Context context, String name) {
        // Declared outside the try so the finally block can close the cursor after an early return
        // or a thrown query.
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Audio.Playlists._ID}, MediaStore.Audio.Playlists.NAME + "=?",
                    new String[] {name}, null);
            if (c != null && c.moveToFirst()) {
                // When several playlists share the name, the first row the cursor yields wins.
                return c.getLong(0);
            }
        } catch (Exception e) {
            LogUtil.e("SystemPlaylistHelper", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Reached on no match, a null cursor or a thrown query; callers test for id >= 0, as
        // ensurePlaylist does.
        return -1;
    }

    /** Creates the playlist unless one has this name; false when it can't be had. */
    public static boolean ensurePlaylist(Context context, String name) {
        if (getPlaylistId(context, name) >= 0) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // DATE_ADDED is kept in seconds, so the millisecond clock is divided by 1000; 5,500 ms
        // becomes 5.
        values.put(MediaStore.Audio.Playlists.DATE_ADDED, System.currentTimeMillis() / 1000L);
        try {
            // A null Uri from insert means no row was created, which is reported as false.
            return context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values) != null;
        } catch (Exception e) {
            LogUtil.e("SystemPlaylistHelper", e);
            return false;
        }
    }

    public static void renamePlaylist(Context context, long id, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        try {
            // The id goes in as a string selection argument; an id with no row simply updates
            // nothing.
            context.getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
                    MediaStore.Audio.Playlists._ID + "=?", new String[] {String.valueOf(id)});
        } catch (Exception e) {
            LogUtil.e("SystemPlaylistHelper", e);
        }
    }

    public static void deletePlaylist(Context context, long id) {
        try {
            context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Playlists._ID + "=?", new String[] {String.valueOf(id)});
        } catch (Exception e) {
            LogUtil.e("SystemPlaylistHelper", e);
        }
    }
}
