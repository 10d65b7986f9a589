/*
 * Callback told whether matching a single song succeeded, along with the song involved.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

public interface SongMatchListener {
	public void onSongMatched(boolean succ, SongInfo song);

}
