/*
 * Sends every click to the activity's search handler, whatever view was clicked.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

class MainSearchClickListener implements View.OnClickListener
{
	final MainActivity activity;
	MainSearchClickListener(MainActivity owner)
	{
		activity = owner;
	}
	@Override
    public void onClick(View view) {
        activity.onSearchClick();		
	}

}
