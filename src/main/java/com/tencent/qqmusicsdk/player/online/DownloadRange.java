/*
 * Holds one inclusive byte interval [begin, end] of the song file, tied to the player whose file
 * it describes.
 */
package com.tencent.qqmusicsdk.player.online;

class DownloadRange {
	final OnlinePlayer player;
	public long begin;
	public long end;
	
	public DownloadRange(OnlinePlayer parent, long startPos, long endPos) {
		player = parent;
		begin = startPos;
		end = endPos;
	}

	@Override
	public String toString() {
		return new String("[" + begin + ", " + end + "]");
	}
}
