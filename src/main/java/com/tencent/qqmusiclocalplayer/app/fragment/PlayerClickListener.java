/*
 * Forwards clicks on the player view to the fragment, which scrolls to its next page.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

class PlayerClickListener implements View.OnClickListener{

	final MusicPlaySimpleFragment player;
	
	PlayerClickListener(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	@Override
	public void onClick(View v) {
		player.scrollToNextPage();
		
	}

}
