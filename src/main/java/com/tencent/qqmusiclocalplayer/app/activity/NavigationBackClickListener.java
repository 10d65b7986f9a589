/*
 * Handles the back arrow shown when the folder mode flag is false by calling onBackPressed on the
 * activity held by its drawer callback.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

class NavigationBackClickListener implements View.OnClickListener
{
	final DrawerLockCallback drawerCallback;
	NavigationBackClickListener(DrawerLockCallback callback)
	{
		drawerCallback = callback;
	}
	@Override
	public void onClick(View view) {
		drawerCallback.activity.onBackPressed();
	}

}
