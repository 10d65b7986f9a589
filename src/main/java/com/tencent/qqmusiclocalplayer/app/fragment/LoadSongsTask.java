/*
 * Task that copies the songs from SongListFragment3.openScanner into the fragment's songs field,
 * or stores null when there are none, then posts message 0 to its handler; it always returns null.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.List;

class LoadSongsTask implements AsyncTask2 {

	final SongListFragment3 fragment;

	LoadSongsTask(SongListFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object run(TaskContext task) {
		return loadSongs(task);
	}

	public Void loadSongs(TaskContext taskContext) {
		List<SongInfo> items = fragment.openScanner();
		fragment.songs = (items == null ? null : new ArrayList<SongInfo>(items));
		fragment.handler.sendEmptyMessage(0);
		return null;
	}

}
