/*
 * In the background, saves the last playing song of folder 268435458 through
 * LastPlaySongFolderManager, passing false, and returns null.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.LastPlaySongFolderManager;

class MainScanStopTask implements AsyncTask2
{
	final MainActivity activity;
	
	MainScanStopTask(MainActivity owner)
	{
		activity = owner;
	}

	@Override
	public Object run(TaskContext taskContext) {
		return setScanFlagOff(taskContext);
	}
	 public Void setScanFlagOff(TaskContext taskcontext)
    {
        ((LastPlaySongFolderManager)FolderManager.getFolder(268435458)).saveLastPlayingSong(false);
        return null;
    }

}
