/*
 * Refreshes the favorite icon after songs are added or removed by posting a runnable onto the
 * activity's UI thread. Both runnables make the same update, and nothing is posted without an
 * activity.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.business.folder.FolderChangeListener;

class PlaylistRefreshListener implements FolderChangeListener {
	
	final MusicPlaySimpleFragment player;
	
	PlaylistRefreshListener(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	@Override
	public void onSongsRemoved() {
		
		if(player.getActivity() != null) {
			player.getActivity().runOnUiThread(new PlaylistAddedRunnable(this));
		}
	}
	
	@Override
	public void onSongsAdded() {
		
		if(player.getActivity() != null) {
			player.getActivity().runOnUiThread(new PlaylistRemovedRunnable(this));
		}
	}
}
