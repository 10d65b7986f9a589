/*
 * Wraps an add-to-favorites request as an AsyncTask2: run delegates to addFavoriteSongs, which
 * passes the stored song list to lockScreen.musicManager.addSongs and returns null.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;

import java.util.ArrayList;

class AddFavoriteTask implements AsyncTask2 {
	final LockScreenMusicView lockScreen;
	final ArrayList songs;
	
	AddFavoriteTask(LockScreenMusicView lockScreen, ArrayList songs) {
		this.lockScreen = lockScreen;
		// Keeps the caller's list reference, so the songs added are whatever the list holds when
		// run executes.
		this.songs = songs;
	}
	
	@Override
	public Object run(TaskContext context) {
		return addFavoriteSongs(context);
	}

	public Void addFavoriteSongs(TaskContext context) {
		lockScreen.musicManager.addSongs(songs);
	    return null;
	}

}
