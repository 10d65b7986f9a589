/*
 * Task that copies the cached artist list into ArtistListFragment.artists, or stores null when
 * there is none, then posts message 0 to the fragment's handler so it can refresh; it always
 * returns null.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.model.Artist;

import java.util.ArrayList;

class ArtistLoader implements AsyncTask2 {

	final ArtistListFragment fragment;

	ArtistLoader(ArtistListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object run(TaskContext task) {
		return loadArtists(task);
	}

	public Void loadArtists(TaskContext taskContext) {
		ArrayList<Artist> items = fragment.cacheLoader.getArtists();
		fragment.artists = (items == null ? null : new ArrayList<Artist>(items));
		fragment.handler.sendEmptyMessage(0);
		return null;
	}

}
