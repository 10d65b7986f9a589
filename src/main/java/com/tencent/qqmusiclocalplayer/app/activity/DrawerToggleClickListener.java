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
		// f or e is chosen by what g returns for the same argument.
		if (activity.drawerLayout.g(8388611)) {
			activity.drawerLayout.f(8388611);
        }else {
            activity.drawerLayout.e(8388611);
        }
		// A statistics record is created on every click, whichever branch ran.
		new ClickStatistics(30000);
	}

}
