package com.tencent.qqmusiclocalplayer.business.mediastore.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Looks up the file path of a MediaStore audio id.
 */
public class SongPathResolver {
    /** The path, or null when the MediaStore has no such song. */
    public static String getPathById(Context context, long id) {
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media._ID + "=?",
                new String[] {String.valueOf(id)}, null);
        try {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
