/*
 * Shows a singer's songs in one column, loaded page by page from a SingerSongController built with
 * playlistId. The view is bound before loadData starts the controller. SongListLoadCallback
 * appends converted pages to songs2 and reports totals to callback, and SongListLoadMoreListener
 * requests further pages. A ScrollSyncController on the recycler view lets a parent relay touch
 * callbacks and header height. setPlaylistId and setSongListCallback must run before the view is
 * created, as SongListPagerFragment does when it returns this page.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;
import com.tencent.qqmusiclocalplayer.app.adapter.OnlineSingerSongAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback2;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollSyncController;
import com.tencent.qqmusiclocalplayer.protocol.controller.ProtocolCallback;
import com.tencent.qqmusiclocalplayer.protocol.controller.SingerSongController;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.view.QtObservableRecyclerView;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class SongListFragment extends SongListFragment3 implements ScrollCallback {
	/**
	 * Optional; SongListLoadCallback checks for null before reporting.
	 */
	SongListCallback callback;

	private ScrollSyncController selectionHelper = new ScrollSyncController();
	/**
	 * Only grows, so it holds every page delivered so far.
	 */
	protected ArrayList<SongInfo> songs2 = new ArrayList<>();
	/**
	 * Recreated by each loadData call and released in onDestroyView.
	 */
	protected SingerSongController loader;
	LoadMoreListener loadMoreListener = new SongListLoadMoreListener(this);
	private ProtocolCallback loadCallback = new SongListLoadCallback(this);
	/**
	 * Stays 0 unless setPlaylistId is called before onCreateView.
	 */
	private long playlistId = 0L;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are bound before loadData starts the controller, so results reach an already bound
		// list.
		View view = inflater.inflate(R.layout.fragment_detail_song_list, container, false);
		initLoader();
		bindViews(view);
		initDisplay();
		loadData();
		return view;
	}

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		if (recyclerView instanceof QtObservableRecyclerView) {
			// Attached only for the observable recycler view type.
			selectionHelper.attachRecyclerView(((QtObservableRecyclerView) recyclerView));
		}
	}

	public void setTouchCallback(ScrollCallback2 listener) {
		if (selectionHelper != null) {
			selectionHelper.setCallback(listener);
		}
	}

	@Override
	public void onItemsSwapped(int dx, int dy) {
		if (selectionHelper != null) {
			selectionHelper.scrollToOffset(dx, dy);
		}
	}

	public void setSelectionMode(int height) {
		if (selectionHelper != null) {
			selectionHelper.setPaddingTop(height);
		}
	}

	@Override
	public void refreshItem(int offset) {
		if (selectionHelper != null) {
			// Passes the fragment's root view along with the offset.
			selectionHelper.onChildAttached(offset, getView());
		}
	}

	@Override
	protected boolean isSectionHeaderEnabled() {
		return false;
	}

	@Override
	protected AbsMultiSelectAdapter createAdapter() {
		OnlineSingerSongAdapter albumSongAdapter = new OnlineSingerSongAdapter(getActivity(), recyclerView);
		albumSongAdapter.setHeader(true,viewMode);
		albumSongAdapter.setLoadMoreListener(loadMoreListener);
		// The footer label shown while more songs can be loaded.
		albumSongAdapter.setLoadMoreText(getString(R.string.online_button_message_load));
		return albumSongAdapter;
	}

	@Override
	protected void loadData() {
		// playlistId is read only here, so later changes need another loadData call.
		loader = new SingerSongController(getActivity(), playlistId);
		loader.setCallback(loadCallback);
		loader.startLoad();
	}

	public void setPlaylistId(long playlistId) {
		this.playlistId = playlistId;
	}

	@Override
	protected void initLoader() {
	}

	public void setSongListCallback(SongListCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void initDisplay() {
		// Turns on menu callbacks, although onCreateOptionsMenu adds no items itself.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_download:
			// Starts the adapter's multi-select mode with the code for this operation.
			adapter.startActionMode(8);
			break;
		case R.id.action_add_to_playqueue:
			adapter.startActionMode(1);
			break;
		default:
			// Other items are not passed to super; false reports them as not consumed here.
			handled = false;
		}
		return handled;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (loader != null) {
			loader.release();
		}
	}
}
