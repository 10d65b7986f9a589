/*
 * Album list variant whose adapter is given the list type, and whose menus and click statistics
 * depend on that type. Two cache types add a remove action, which starts the adapter's action mode
 * 4. reportMenuItem keeps a separate table of ClickStatistics ids for each of three list types.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tencent.qqmusiclocalplayer.app.adapter.AlbumSelectionMenu;
import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class SpecialAlbumListFragment extends AlbumListFragment2 {

	@Override
	protected AbsMultiSelectAdapter createAdapter() {
		AlbumSelectionMenu adapter = new AlbumSelectionMenu();
		adapter.setListType(listType);
		return adapter;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_special_album_list_fragment, menu);
		inflater.inflate(R.menu.menu_group_view_type, menu);
		// The remove menu is inflated only for these two cache types; super is not called, so only
		// these menus are inflated here.
		if (this.getCacheType() == 268435459
				|| this.getCacheType() == 268435457) {
			inflater.inflate(R.menu.menu_action_remove, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		trackMenuItem(item);

		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_remove:
			// Uses the same action-mode number the other fragments use for removing from the
			// device.
			adapter.startActionMode(4);
			break;
		default:
			// Other ids go to AlbumListFragment2, and its answer is returned.
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	@Override
	protected boolean reportMenuItem(MenuItem item) {
		// Chooses by listType, while onCreateOptionsMenu checks getCacheType. Each block returns
		// true on a listed id; an unlisted id, or any list type other than these three, ends in
		// the false at the bottom.
		switch (listType) {
		case 268435457: {
			switch (item.getItemId()) {
			// display mode
			case R.id.action_view_type:
				new ClickStatistics(30248);
				return true;
			case R.id.action_view_type_list:
				new ClickStatistics(30249);
				return true;
			case R.id.action_view_type_grid:
				new ClickStatistics(30250);
				return true;
			case R.id.action_add_to_playlist:
				new ClickStatistics(30251);
				return true;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30252);
				return true;
			case R.id.action_sound_effect:
				new ClickStatistics(30253);
				return true;
			}
			// This break keeps an unmatched id from falling into the next list type's table.
			break;
		}

		case 268435459: {
			switch (item.getItemId()) {
			// display mode
			case R.id.action_view_type:
				new ClickStatistics(30199);
				return true;
			case R.id.action_view_type_list:
				new ClickStatistics(30200);
				return true;
			case R.id.action_view_type_grid:
				new ClickStatistics(30201);
				return true;

			// adapter menu
			case R.id.action_add_to_playlist:
				new ClickStatistics(30202);
				return true;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30203);
				return true;

			// fragment menu
			case R.id.action_remove:
				new ClickStatistics(30204);
				return true;
			case R.id.action_sound_effect:
				new ClickStatistics(30205);
				return true;
			}
			break;
		}

		case 268435460: {
			switch (item.getItemId()) {
			// display mode
			case R.id.action_view_type:
				new ClickStatistics(30294);
				return true;
			case R.id.action_view_type_list:
				new ClickStatistics(30295);
				return true;
			case R.id.action_view_type_grid:
				new ClickStatistics(30296);
				return true;

			// adapter menu
			case R.id.action_add_to_playlist:
				new ClickStatistics(30297);
				return true;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30298);
				return true;

			// fragment menu
			case R.id.action_sound_effect:
				new ClickStatistics(30299);
				return true;
			}
			break;
		}
		}
		return false;
	}
}
