/*
 * Updates the fragment's favorite icon; PlaylistRefreshListener posts it to the UI thread.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

class PlaylistAddedRunnable implements Runnable {
	final PlaylistRefreshListener outer;
	
	PlaylistAddedRunnable(PlaylistRefreshListener o) {
		outer = o;
	}
	
	@Override
	public void run() {
		outer.player.updateFavoriteIcon();
	}

}
