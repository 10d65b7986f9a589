/*
 * Lists the user's playlists as a list or grid, with the column count kept in AppSettings. Loading
 * goes through TaskExecutor: PlaylistLoadTask copies the cached playlists into playlists and sends
 * an empty message, and onHandleMessage then pushes that field into the adapter. The options menu
 * switches between one and two columns, opens the create-playlist dialog (sometimes behind a
 * warning), and starts the adapter's multi-select action modes. reportMenuItem maps each known
 * menu item to a click statistic.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Build;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.PlaylistListAdapter;
import com.tencent.qqmusiclocalplayer.app.dialog.CreatePlaylistDialog;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.business.statistics.ExposureStatistics;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * 歌单列表
 */
public class PlaylistListFragment extends BaseListFragment {
	/**
	 * Written by PlaylistLoadTask and read in onHandleMessage; it is null if the cache returned
	 * null.
	 */
	ArrayList<Playlist> playlists;

	@Override
	public void onResume() {
		super.onResume();
		// Records an exposure statistic each time the fragment resumes.
		new ExposureStatistics(30004);
	}

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		// Bottom padding of the minibar height keeps the last rows clear of an area that tall.
		view.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.minibar_height));
	}

	@Override
	protected int getCacheType() {
		return 536870912;
	}

	@Override
	protected void loadData() {
		TaskExecutor.getInstance().submit(new PlaylistLoadTask(this));
	}

	@Override
	protected AbsMultiSelectAdapter createAdapter() {
		return new PlaylistListAdapter();
	}

	@Override
	protected void bindAdapter() {
		// Grid mode is on whenever more than one column is used: 2 after picking grid gives true,
		// 1 gives false.
		adapter.setGridMode(spanCount > 1);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onPreload() {
		// Preloading runs the same background load.
		loadData();
	}

	@Override
	protected int getSpanCount() {
		// The column count is read from settings, so the last choice is reused.
		return AppSettings.getInstance().getPlaylistGridSize();
	}

	@Override
	protected void onViewModeChanged(int viewMode) {
		// Stores the new view mode as the grid size for the next getSpanCount call.
		AppSettings.getInstance().setPlaylistGridSize(viewMode);
	}

	@Override
	protected void onHandleMessage(BaseListFragment fragment, Message msg) {
		// Runs for every message whatever msg holds, and binds the list the task stored last.
		adapter.setData(playlists, fragment.getActivity());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Both menus are inflated before super adds its own items.
		inflater.inflate(R.menu.menu_playlist_list_fragment, menu);
		inflater.inflate(R.menu.menu_group_view_type, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Every selected item is tracked first, including ones that end up handled by super.
		trackMenuItem(item);
		switch (item.getItemId()) {
			case R.id.action_view_type_grid:
				// Grid means two columns and list means one.
				setSpanCount(2);
				break;
			case R.id.action_view_type_list:
				setSpanCount(1);
				break;
			case R.id.action_create_playlist:
				// The warning appears only on that manufacturer's devices and only until the user
				// ticks the box; otherwise the create dialog opens directly.
				if (Build.MANUFACTURER.equalsIgnoreCase("meizu") && !AppSettings.getInstance().isNoMoreMeizuMediastoreProblemDialog()) {
					// Not cancelable, so the only way out is the confirm button, whose callback
					// then opens the create dialog.
					MaterialDialog createDialog = new MaterialDialog.Builder(getActivity()).customView(R.layout.dialog_customview_content_checkbox, true)
							.title(getActivity().getResources().getString(R.string.dialog_alert))
							.cancelable(false).positiveText(getActivity().getResources().getString(R.string.dialog_confirm_i_know))
							.onPositive(new CreatePlaylistDialogCallback(this))
							.build();

					((TextView) createDialog.getCustomView().findViewById(R.id.content_dialog_custom))
							.setText(getActivity().getResources().getString(R.string.dialog_meizu_mediastore_problem));
					((CheckBox) createDialog.getCustomView().findViewById(R.id.checkbox_dialog_custom))
							.setOnCheckedChangeListener(new MeizuWarningCheckedListener(this));

					// Shown only after the custom view's text and checkbox listener are set.
					createDialog.show();
				} else {
					CreatePlaylistDialog.newInstance().show(getFragmentManager(), getResources().getString(R.string.action_create_playlist));
				}
				break;
			case R.id.action_add_to_playlist:
				// Each action starts the adapter's multi-select mode with the code for that
				// operation.
				adapter.startActionMode(2);
				break;
			case R.id.action_remove:
				adapter.startActionMode(4);
				break;
			case R.id.action_add_to_playqueue:
				adapter.startActionMode(1);
				break;
			default:
				// Items not handled here are passed to super, and its result is returned.
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected boolean reportMenuItem(MenuItem item) {
		// Returns true only for ids that map to a click statistic; any other id gives false.
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.action_view_type:
				new ClickStatistics(30101);
				break;
			case R.id.action_view_type_grid:
				new ClickStatistics(30103);
				break;
			case R.id.action_view_type_list:
				new ClickStatistics(30102);
				break;
			case R.id.action_create_playlist:
				new ClickStatistics(30098);
				break;
			case R.id.action_add_to_playlist:
				new ClickStatistics(30104);
				break;
			case R.id.action_remove:
				new ClickStatistics(30106);
				break;
			case R.id.action_sound_effect:
				new ClickStatistics(30107);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30105);
				break;
			default:
				result = false;
		}
		return result;
	}
}
