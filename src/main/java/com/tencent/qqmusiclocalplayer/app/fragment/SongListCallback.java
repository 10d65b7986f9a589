/*
 * Callback that receives a song list together with its sort and filter modes.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

public interface SongListCallback {
	void onSongsLoaded(List<SongInfo> songInfos, int sortMode, int filterMode);
}
