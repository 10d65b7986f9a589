/*
 * In the background, takes a copy of the song list of folder 268435456 and matches all of it
 * through MatchManager; any failure is logged and the task returns null either way.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import java.util.ArrayList;

import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.match.MatchManager;

class FingerMatchTask implements AsyncTask2
{

	final MainActivity activity;
	
	FingerMatchTask(MainActivity owner)
	{
		activity = owner;
	}

	@Override
	public Object run(TaskContext taskContext) {
		return startFingerMatch(taskContext);
	}

	public Void startFingerMatch(TaskContext taskcontext)
    {
        try
        {
            // A null folder or song list throws here and is caught below, so the match is skipped
            // without crashing the task.
            ArrayList songs = (ArrayList)FolderManager.getFolder(268435456).getSongs().clone();
            MatchManager.getInstance().matchAll(songs, null, false, true);
        }
        catch(Exception exception)
        {
            // Only the exception message is logged, not the stack trace.
            LogUtil.info(MainActivity.TAG, (new StringBuilder()).append("startFingerMatch Exception:").append(exception.getMessage()).toString());
        }
        return null;
    }

}
