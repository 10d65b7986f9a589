/*
 * Counts the tracks in one MediaStore playlist on the external volume by querying its member rows.
 */
package com.tencent.qqmusiclocalplayer.business.convert;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class PlaylistMemberCounter {
	
	public static final int countPlaylistMembers(Context context, long playlistId) {
		int trackNum = 0;
		Cursor cursor = context.getContentResolver().query(
			MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), new String[] {"_id"},
			"is_music=1 AND title != ''", null, null);
		if (cursor != null) {
			// Returns 0 when the query returns null or no rows; only rows that pass the is_music
			// and title filter are counted.
			if (cursor.moveToFirst()) {
				trackNum = cursor.getCount();
			}
			cursor.close();
		}
		return trackNum;
	}
}
