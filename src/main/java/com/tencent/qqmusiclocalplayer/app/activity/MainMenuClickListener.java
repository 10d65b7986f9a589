package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener
{
	final MainActivity activity;
	MainMenuClickListener(MainActivity owner)
	{
		activity = owner;
	}
	@Override
	public void onClick(View view) {
        // Every click opens the toolbar menu, whatever view was clicked.
        activity.showMenu();
	}

}
