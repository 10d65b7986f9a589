/*
 * Shows the artist list as a list or a grid and drives its options menu. loadData hands an
 * ArtistLoader to TaskExecutor. The loader fills the shared artists field and posts message 0 to
 * the fragment's handler, and onHandleMessage then pushes that list into the SingerListAdapter.
 * Sort choices are saved in AppSettings before each reload, and the grid size is saved there too,
 * so getSpanCount returns it next time. Each menu selection first goes through trackMenuItem, and
 * reportMenuItem maps item ids to fixed ClickStatistics ids.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.SingerListAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class ArtistListFragment extends BaseListFragment {

	/**
	 * Set by ArtistLoader to its own copy of the cached list, or to null when the cache has none;
	 * it stays null until the first load.
	 */
	ArrayList<Artist> artists = null;

	@Override
	protected int getCacheType() {
		return listType;
	}

	@Override
	protected void loadData() {
		TaskExecutor.getInstance().execute(new ArtistLoader(this));
	}

	@Override
	protected AbsMultiSelectAdapter createAdapter() {
		return new SingerListAdapter();
	}

	@Override
	protected void bindAdapter() {
		((SingerListAdapter) adapter).setGridMode(spanCount > 1);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected int getSpanCount() {
		return AppSettings.getInstance().getSingerGridSize();
	}

	@Override
	protected void onViewModeChanged(int viewMode) {
		// Stores the mode as the singer grid size, the same setting getSpanCount reads, so the
		// choice is kept.
		AppSettings.getInstance().setSingerGridSize(viewMode);
	}

	@Override
	protected void onHandleMessage(BaseListFragment fragment, Message msg) {
		// Skipped while there is no adapter; artists may still be null and is passed on as it is.
		if (this.adapter != null) {
			((SingerListAdapter) this.adapter).setData(this.artists, fragment.getActivity());
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPreload() {
		// A reload is the same as the first load.
		loadData();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_singer_list_fragment, menu);
		inflater.inflate(R.menu.menu_group_view_type, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Runs before the switch, so every selection reaches it, whether it is handled or not.
		trackMenuItem(item);

		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_order_a_to_z:
			// Each sort case saves the order clause first and then reloads; "DESC" reverses the
			// order, so the song-count and album-count choices put the largest counts first.
			AppSettings.getInstance().setArtistSortOrder(MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);
			onPreload();
			break;
		case R.id.action_order_z_to_a:
			AppSettings.getInstance().setArtistSortOrder(MediaStore.Audio.Artists.DEFAULT_SORT_ORDER + " DESC");
			onPreload();
			break;
		case R.id.action_order_song_numbers:
			AppSettings.getInstance().setArtistSortOrder(MediaStore.Audio.Artists.NUMBER_OF_TRACKS + " DESC");
			onPreload();
			break;
		case R.id.action_order_album_numbers:
			AppSettings.getInstance().setArtistSortOrder(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS + " DESC");
			onPreload();
			break;
		case R.id.action_view_type_grid:
			setSpanCount(2);
			break;
		case R.id.action_view_type_list:
			setSpanCount(1);
			break;
		case R.id.action_add_to_playlist:
			// These three action-mode numbers match the ones SongListFragment3 uses for the same
			// menu items.
			adapter.startActionMode(2);
			break;
		case R.id.action_add_to_playqueue:
			adapter.startActionMode(1);
			break;
		case R.id.action_remove_from_device:
			adapter.startActionMode(4);
			break;
		default:
			// Ids not handled here go to the base class, and its answer is returned.
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	protected boolean reportMenuItem(MenuItem item) {
		boolean handled = true;
		// Returns true when the id has a ClickStatistics id here and false otherwise; creating the
		// ClickStatistics is the whole report.
		switch (item.getItemId()) {
		// sort order
		case R.id.action_order:
			new ClickStatistics(30055);
			break;
		case R.id.action_order_a_to_z:
			new ClickStatistics(30056);
			break;
		case R.id.action_order_z_to_a:
			new ClickStatistics(30057);
			break;
		case R.id.action_order_album_numbers:
			new ClickStatistics(30058);
			break;
		case R.id.action_order_song_numbers:
			new ClickStatistics(30059);
			break;
		// display mode
		case R.id.action_view_type:
			new ClickStatistics(30052);
			break;
		case R.id.action_view_type_list:
			new ClickStatistics(30053);
			break;
		case R.id.action_view_type_grid:
			new ClickStatistics(30054);
			break;

		case R.id.action_add_to_playlist:
			new ClickStatistics(30060);
			break;
		case R.id.action_add_to_playqueue:
			new ClickStatistics(30061);
			break;
		case R.id.action_remove_from_device:
			new ClickStatistics(30063);
			break;
		case R.id.action_rescan:
			new ClickStatistics(30062);
			break;
		case R.id.action_sound_effect:
			new ClickStatistics(30064);
			break;
		default:
			handled = false;
			break;

		}
		return handled;
	}

}
