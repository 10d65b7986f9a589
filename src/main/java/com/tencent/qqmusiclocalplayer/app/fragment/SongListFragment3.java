/*
 * Shows a single-column song list with an optional header row and an options menu for sorting,
 * actions and rescanning. loadData hands a LoadSongsTask to TaskExecutor. The task calls
 * openScanner, stores a copy in songs and posts to the handler, and onHandleMessage then calls
 * refreshAdapterData to push songs into the adapter. Subclasses change what is loaded by
 * overriding getCacheType, which openScanner applies before it reads songs.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.SongListAdapter2;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment3 extends BaseListFragment {

	/**
	 * Filled by LoadSongsTask; it stays null until the first load, or becomes null when the
	 * scanner returns null.
	 */
	protected ArrayList<SongInfo> songs = null;

	@Override
	protected boolean isSectionHeaderEnabled() {
		return true;
	}

	@Override
	protected void loadData() {
		TaskExecutor.getInstance().execute(new LoadSongsTask(this));
	}

	protected List<SongInfo> openScanner() {
		// The folder type must be set before getSongs so that a subclass's cache type decides
		// which songs are returned.
		cacheLoader.setFolderType(getCacheType());
		return cacheLoader.getSongs();
	}

	@Override
	protected int getCacheType() {
		return listType;
	}

	@Override
	protected AbsMultiSelectAdapter createAdapter() {
		SongListAdapter2 adapter = new SongListAdapter2();
		if (isSectionHeaderEnabled()) {
			// recyclerView is given as the parent only so the header gets layout params;
			// attachToRoot false leaves placing it to the adapter.
			View v = LayoutInflater.from(getContext()).inflate(R.layout.item_list_linear_header, recyclerView, false);
			adapter.setHeaderView(v);
		}
		return adapter;
	}

	@Override
	protected void bindAdapter() {
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onViewModeChanged(final int mode) {
	}

	@Override
	protected int getSpanCount() {
		return 1;
	}

	protected void refreshAdapterData() {
		// Does nothing while there is no adapter; null songs are passed on as they are.
		if (this.adapter != null) {
			this.adapter.setData(this.songs, getActivity());
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onHandleMessage(BaseListFragment fragment, Message msg) {
		refreshAdapterData();
	}

	@Override
	protected void onPreload() {
		loadData();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Does not call super, so only this menu is inflated here.
		inflater.inflate(R.menu.menu_song_list_fragment, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		trackMenuItem(item);

		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_order_a_to_z:
			// Each sort case saves the order clause and then reloads; "DESC" reverses the order,
			// and date-added descending puts the newest songs first.
			AppSettings.getInstance().setSongSortOrder(MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
			onPreload();
			break;
		case R.id.action_order_z_to_a:
			AppSettings.getInstance().setSongSortOrder(MediaStore.Audio.Media.DEFAULT_SORT_ORDER + " DESC");
			onPreload();
			break;
		case R.id.action_order_add_time:
			AppSettings.getInstance().setSongSortOrder(MediaStore.Audio.Media.DATE_ADDED + " DESC");
			onPreload();
			break;
		case R.id.action_add_to_playlist:
			// These are the same action-mode numbers ArtistListFragment uses for these menu items.
			adapter.startActionMode(2);
			break;
		case R.id.action_add_to_playqueue:
			adapter.startActionMode(1);
			break;
		case R.id.action_remove_from_device:
			adapter.startActionMode(4);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	protected boolean reportMenuItem(MenuItem item) {
		// Returns true when the id has a ClickStatistics id here and false for any other id.
		boolean handled = true;
		switch (item.getItemId()) {
		// sort order
		case R.id.action_order:
			new ClickStatistics(30028);
			break;
		case R.id.action_order_a_to_z:
			new ClickStatistics(30029);
			break;
		case R.id.action_order_z_to_a:
			new ClickStatistics(30030);
			break;
		case R.id.action_order_add_time:
			new ClickStatistics(30031);
			break;

		case R.id.action_add_to_playlist:
			new ClickStatistics(30032);
			break;
		case R.id.action_add_to_playqueue:
			new ClickStatistics(30033);
			break;
		case R.id.action_remove_from_device:
			new ClickStatistics(30035);
			break;
		case R.id.action_rescan:
			new ClickStatistics(30034);
			break;
		case R.id.action_sound_effect:
			new ClickStatistics(30036);
			break;
		default:
			handled = false;
			break;

		}
		return handled;
	}
}
