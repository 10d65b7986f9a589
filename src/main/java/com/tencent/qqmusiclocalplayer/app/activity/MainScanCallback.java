/*
 * Each folder change posts message 2 with a 500 ms delay; several changes post several refreshes.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;

class MainScanCallback implements FolderListener
{
	final MainActivity activity;
	MainScanCallback(MainActivity owner)
	{    
		activity = owner;
	}

	@Override
	public void onChanged() {
		activity.mainHandler.sendEmptyMessageDelayed(2, 500);
	}

}
