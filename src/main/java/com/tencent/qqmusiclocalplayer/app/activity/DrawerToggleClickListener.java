/*
 * Toggles the main drawer on each click and records a click statistic every time.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class DrawerToggleClickListener implements View.OnClickListener
{
	final MainActivity activity;
	DrawerToggleClickListener(MainActivity owner)
	{
		activity = owner;
	}
	@Override
	public void onClick(View view) {
		// The drawer is closed when open and opened when closed.
		if (activity.drawerLayout.isDrawerOpen(8388611)) {
			activity.drawerLayout.closeDrawer(8388611);
        }else {
            activity.drawerLayout.openDrawer(8388611);
        }
		// Recorded whether the click opened or closed the drawer.
		new ClickStatistics(30000);
	}

}
