/*
 * Calls the activity's double-click handler when two clicks come less than 500 ms apart.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

class DoubleClickListener implements View.OnClickListener
{
	final MainActivity activity;
	private long lastClickTime;
	private final int doubleClickInterval;
	DoubleClickListener(MainActivity owner)
	{
		activity = owner;
		lastClickTime = 0;
		doubleClickInterval = 500;
	}

	@Override
     public void onClick(View view) {
         long currentTimestamp = System.currentTimeMillis();
         if (currentTimestamp - lastClickTime < doubleClickInterval) {
             // 双击事件响应
             activity.handleDoubleClick();
         }

         // Updated on every click, so clicks at 1000, 1300 and 1600 ms trigger the handler twice,
         // at 1300 and 1600.
         lastClickTime = currentTimestamp;
     } 
}
