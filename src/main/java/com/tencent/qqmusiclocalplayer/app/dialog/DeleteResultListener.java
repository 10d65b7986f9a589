/*
 * Outcome callback for deletes: onSuccess gets the songs and a flag.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

public interface DeleteResultListener {

	void onSuccess(List<SongInfo> songs, boolean extraFlag);
	
	void onFailure();


}
