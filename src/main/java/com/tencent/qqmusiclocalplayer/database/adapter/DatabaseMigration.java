package com.tencent.qqmusiclocalplayer.database.adapter;

/**
 * Set by DatabaseProvider when the tables were created or rebuilt; UserDBAdapter.insertSongs then
 * copies the MediaStore playlists' songs once and clears it.
 */
class DatabaseMigration {
	static boolean needPlaylistTransfer = false;
}
