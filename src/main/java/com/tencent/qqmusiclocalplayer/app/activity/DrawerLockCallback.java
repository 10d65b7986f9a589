/*
 * When the flag is false, shows a back arrow that calls onBackPressed and locks the drawer; when
 * true, hides the arrow, resets the toolbar and unlocks the drawer.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.app.fragment.FolderModeListener;

class DrawerLockCallback implements FolderModeListener
{	
	final MainActivity activity;
	
	DrawerLockCallback(MainActivity owner)
	{
		activity = owner;
	}
	@Override
	public void onFolderModeChanged(boolean flag) {
		if (!flag) {
			// 禁止打开侧边菜单
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// 返回按钮
			activity.toolbar.setNavigationOnClickListener(new NavigationBackClickListener(this));
			// Mode 1 keeps the drawer shut while the back arrow is shown; mode 0 below unlocks it.
			activity.drawerLayout.setDrawerLockMode(1);
		} else {
			// 允许打开侧边菜单，并设置toolbar为初始状态
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			activity.resetToolbar();
			activity.drawerLayout.setDrawerLockMode(0);
		}
	}

}
