/*
 * In the background, saves the last playing list of folder 268435458 through
 * LastPlaySongFolderManager, passing false, and returns null.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.LastPlaySongFolderManager;

class MainScanStartTask implements AsyncTask2
{

	final MainActivity activity;
	MainScanStartTask(MainActivity owner)
	{
		activity = owner;
	}

	@Override
	public Object run(TaskContext taskContext) {
		return setScanFlagOn(taskContext);
	}
	 public Void setScanFlagOn(TaskContext taskcontext)
    {
        ((LastPlaySongFolderManager)FolderManager.getFolder(268435458)).saveLastPlayingList(false);
        return null;
    }

}
