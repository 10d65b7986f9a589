/*
 * Whenever the play list reports a change, this tells the fragment to refresh its album pager; it
 * holds no state besides the fragment.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.business.player.PlaylistChangeListener;

class PlayerPanelCallback implements PlaylistChangeListener {

	final MusicPlaySimpleFragment refreshPlayerPanel;
	
	PlayerPanelCallback(MusicPlaySimpleFragment f) {
		refreshPlayerPanel = f;
	}
	
	@Override
	public void onChanged() {
		
		refreshPlayerPanel.refreshAlbumPager();
	}
}
