/*
 * Tracks the main drawer: opening clears any pending drawer action and records an exposure
 * statistic, and closing runs the action chosen while it was open.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.tencent.qqmusiclocalplayer.business.statistics.ExposureStatistics;

class DrawerStateCallback implements DrawerLayout.DrawerListener
{
	final MainActivity activity;
	DrawerStateCallback(MainActivity owner)
	{
		activity = owner;
	}
	@Override
	public void onDrawerSlide(View drawerview, float slideOffset) {
		
		
	}

	// drawer opened
	@Override
	public void onDrawerOpened(View drawerview) {
		// Cleared on open, so only an action set between this open and the next close runs.
		activity.pendingDrawerAction = -1;
	    new ExposureStatistics(30000);	
	}

	// drawer closed: run the action chosen while it was open
	@Override
	public void onDrawerClosed(View drawerview) {
		if (activity.pendingDrawerAction != -1) {
            activity.performPendingDrawerAction();
        }
        // -1 means nothing pending; resetting after the run keeps a later close from repeating it.
        activity.pendingDrawerAction = -1;
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		
	}

}
