/*
 * Wraps a remove-from-favorites request as an AsyncTask2: run delegates to removeFavoriteSongs,
 * which passes the stored song list to lockScreen.musicManager.removeSongs and returns null.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;

import java.util.ArrayList;

class RemoveFavoriteTask implements  AsyncTask2 {
	final LockScreenMusicView lockScreen;
	final ArrayList songs;
	
	RemoveFavoriteTask(LockScreenMusicView lockScreen, ArrayList songs) {
		this.lockScreen = lockScreen;
		// Keeps the caller's list reference, so the songs removed are whatever the list holds when
		// run executes.
		this.songs = songs;
	}
	
	@Override
	public Object run(TaskContext context) {
		return removeFavoriteSongs(context);
	}

	public Void removeFavoriteSongs(TaskContext context) {
		lockScreen.musicManager.removeSongs(songs);
	    return null;
	}

}
