/*
 * Runs updateFavoriteIcon on the UI thread; PlaylistRefreshListener posts it on folder changes.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

class PlaylistRemovedRunnable implements Runnable {
	final PlaylistRefreshListener outer;
	
	PlaylistRemovedRunnable(PlaylistRefreshListener o) {
		outer = o;
	}
	
	@Override
	public void run() {
		outer.player.updateFavoriteIcon();
	}

}
