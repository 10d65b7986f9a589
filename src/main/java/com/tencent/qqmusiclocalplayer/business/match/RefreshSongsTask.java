/*
 * Background task that writes changed songs to the user database. Only when that update reports
 * success does it tell folder views and the play list about the change.
 */
package com.tencent.qqmusiclocalplayer.business.match;

import android.content.Context;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.database.adapter.UserDBAdapter;

import java.util.ArrayList;

final class RefreshSongsTask implements AsyncTask2<Object> {
	
	final ArrayList songList;
	
	RefreshSongsTask(ArrayList songList){
		this.songList = songList;
	}

	@Override
	public Object run(TaskContext arg0) {
		Context context = MusicApplication.getAppContext();
		UserDBAdapter dbAdapter = new UserDBAdapter(context);
		if (dbAdapter.updateSongs(songList, false)) {
			FolderManager.notifyDataChanged();
			try{
				// Play-list errors are printed and swallowed, so the database write stands even if
				// this step fails.
				PlayerHelper.getInstance().updateSongsInPlayList(songList);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}

}
