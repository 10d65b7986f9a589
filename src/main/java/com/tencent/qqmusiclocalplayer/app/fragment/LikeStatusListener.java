/*
 * Reacts to songs being added to or removed from a folder by posting the matching toast runnable
 * onto the activity's UI thread; when getActivity() is null the event is dropped.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.business.folder.FolderChangeListener;

class LikeStatusListener implements FolderChangeListener {
	
	final MusicPlaySimpleFragment player;
	
	LikeStatusListener(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	@Override
	public void onSongsRemoved() {
		
		if(player.getActivity() != null) {
			player.getActivity().runOnUiThread(new LikeRemovedToastRunnable(this));
		}
	}
	
	@Override
	public void onSongsAdded() {
		
		if(player.getActivity() != null) {
			player.getActivity().runOnUiThread(new LikeAddedToastRunnable(this));
		}
	}
}
