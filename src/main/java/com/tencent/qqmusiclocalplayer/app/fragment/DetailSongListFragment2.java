/*
 * Song list for one album whose scroll position is kept in step through a ScrollSyncController.
 * getCacheType adds the album id to a fixed base, and the inherited openScanner passes that value
 * to the cache loader, so setAlbumId must run before loading starts. After each refresh the loaded
 * songs also go to an optional SongListCallback.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.SingerDetailSongAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback2;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollSyncController;
import com.tencent.qqmusiclocalplayer.ui.view.QtObservableRecyclerView;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class DetailSongListFragment2 extends SongListFragment3 implements ScrollCallback {

	private long albumId = 0;
	private SongListCallback listener;

	private ScrollSyncController scrollHelper = new ScrollSyncController();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detail_song_list, container, false);
		initLoader();
		bindViews(view);
		initDisplay();
		// Runs the setup steps itself in this order; loading starts last, once the views are
		// bound.
		loadData();
		return view;
	}

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		// Scroll syncing attaches only when the list is a QtObservableRecyclerView; otherwise
		// scrollHelper is never attached to a view.
		if (recyclerView instanceof QtObservableRecyclerView) {
			QtObservableRecyclerView recyclerView2 = (QtObservableRecyclerView) recyclerView;
			scrollHelper.attachRecyclerView(recyclerView2);
		}
	}

	public void setSongChangeListener(ScrollCallback2 listener) {
		if (scrollHelper != null) {
			scrollHelper.setCallback(listener);
		}
	}

	@Override
	public void onItemsSwapped(int playingIndex, int paddingTop) {
		if (scrollHelper != null) {
			scrollHelper.scrollToOffset(playingIndex, paddingTop);
		}
	}

	public void setPlayingPosition(int position) {
		if (scrollHelper != null) {
			// Forwards the position to setPaddingTop unchanged.
			scrollHelper.setPaddingTop(position);
		}
	}

	@Override
	public void refreshItem(int position) {
		if (scrollHelper != null) {
			// getView returns null until onCreateView has returned.
			scrollHelper.onChildAttached(position, getView());
		}
	}

	@Override
	protected AbsMultiSelectAdapter createAdapter() {
		SingerDetailSongAdapter adapter = new SingerDetailSongAdapter();
		adapter.setHeader(true, viewMode);
		return adapter;
	}

	@Override
	protected boolean isSectionHeaderEnabled() {
		return false;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	@Override
	protected int getCacheType() {
		// Example: albumId 7 gives 1073741831; the cast keeps the low 32 bits, so very large ids
		// wrap around.
		return (int) (1073741824L + albumId);
	}

	@Override
	protected void initDisplay() {
	}

	@Override
	protected void refreshAdapterData() {
		super.refreshAdapterData();
		if (this.listener != null) {
			// Sort and filter modes are always passed as 0; when no listener is set, nothing is
			// reported.
			listener.onSongsLoaded(this.songs, 0, 0);
		}
	}

	public void setListener(SongListCallback listener) {
		this.listener = listener;
	}

}
