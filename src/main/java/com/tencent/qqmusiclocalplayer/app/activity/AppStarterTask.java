/*
 * On a background task, collects every song FileHelper finds for the activity, inserts them
 * through UserDBAdapter, then starts a local media scan; the task result is always null.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import java.util.ArrayList;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.file.FileHelper;
import com.tencent.qqmusiclocalplayer.business.scan.LocalMediaScanManager;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

class AppStarterTask implements AsyncTask2<Object>
{
	final AppStarterActivity activity;
	
	AppStarterTask(AppStarterActivity owner)
	{
		activity = owner;
	}

   @Override
   public Object run(TaskContext taskContext) {
       // The cast requires getAllSongs to return an ArrayList; otherwise a ClassCastException is
       // thrown.
       ArrayList<SongInfo> allSongs = (ArrayList<SongInfo>) FileHelper.getAllSongs(activity);
       new UserDBAdapter(activity).insertSongs(allSongs);
        // 开始扫描本地歌曲
        LocalMediaScanManager.getInstance().startScan(null, true);
        return null;
    }

}
