/*
 * Mirrors list selection on the main activity: while selecting, the drawer is locked and the
 * action control disabled; leaving selection unlocks the drawer and restores the control.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener2;

class DrawerLockListener implements SelectionListener2
{
	final MainActivity activity;
	DrawerLockListener(MainActivity owner)
	{
		activity = owner;
	}
	@Override
	public void onSelectionChanged(boolean flag) {
        // Set in both cases, so the activity's flag always matches the last reported state.
        activity.selectionMode = flag;
        if (flag) {
            activity.drawerLayout.setDrawerLockMode(1);
            activity.actionControl.setEnabled(false);
            return;
        } else {
            activity.drawerLayout.setDrawerLockMode(0);
            activity.restoreActionControl();
            return;
        }
	}

}
