/*
 * On any folder change, posts message 3 to the fragment's handler with a 500 ms delay instead of
 * acting at once.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;

class PlaybackDelayListener implements FolderListener{

	final MusicPlaySimpleFragment player;
	
	PlaybackDelayListener(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	
	@Override
	public void onChanged() {
		
		player.handler.sendEmptyMessageDelayed(3, 500L);
		
	}

}
