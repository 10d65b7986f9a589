/*
 * Applies to the artist list the same list-type rules as AlbumSelectionMenu, with artist menus and
 * its own statistic codes. For remove, the single-item and multi-select paths gather songs from
 * each artist's folder in FolderManager. Those songs go to a DeleteSongFromFolderDialog along with
 * the list type. Every other action reaches SingerListAdapter. listType starts at 0, which hits
 * only default branches until setListType is called.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.app.Activity;
import android.support.v7.view.ActionMode;
import android.view.MenuItem;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongFromFolderDialog;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ArtistSelectionMenu extends SingerListAdapter {
	/**
	 * 268435457 and 268435459 select the alternate menu and action-mode argument; those plus
	 * 268435460 carry statistic codes.
	 */
	private int listType;

	public ArtistSelectionMenu() {
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	@Override
	public void setData(List<Artist> data, Activity activity) {
		super.setData(data, activity);
		// Reset after super.setData so the base call's value of forceSelect is overridden.
		forceSelect = false;
	}

	@Override
	protected boolean onItemMenuClicked(ViewHolder holder, View anchor, MenuItem item) {
		Artist artist = data.get(getDataPosition(holder));
		if (artist == null) {
			return false;
		}
		// The folder key is the artist id truncated to int plus 1073741824; id 7 gives 1073741831,
		// and ids from 1073741824 upward wrap to negative keys.
		ArrayList<SongInfo> songList = FolderManager.getFolder((int) artist.getId() + 1073741824).getSongs();
		// Runs for every item, remove included, before the switch.
		performFirstMenuItem(item);
		switch (item.getItemId()) {
		case R.id.action_remove:
			// A null actionBar skips the dialog, but true is still returned, so remove never
			// reaches the base class.
			if (actionBar != null) {
				DeleteSongFromFolderDialog.newInstance(listType, songList)
						.show(actionBar, activity.getResources().getString(R.string.action_remove));
			}
			return true;
		default:
		}
		return super.onItemMenuClicked(holder, anchor, item);
	}

	@Override
	protected int getMenuResId() {
		// Every type other than these two, including the initial 0, gets the default singer menu.
		if (listType == 268435459 || listType == 268435457) {
			return R.menu.menu_special_singer_myfav_list_item;
		} else {
			return R.menu.menu_special_singer_list_item;
		}
	}

	@Override
	protected boolean handleActionItem(ActionMode mode, MenuItem item, TreeSet<Integer> idSet) {
		ArrayList<SongInfo> songList = new ArrayList<SongInfo>();
		// Positions come out of the TreeSet in ascending order, so songs are concatenated artist
		// by artist in list order.
		for (int id : idSet) {
			ArrayList<SongInfo> singleSongList = FolderManager.getFolder((int) data.get(id).getId() + 1073741824).getSongs();
			// Artists whose folder has no song list are skipped.
			if (singleSongList != null) {
				songList.addAll(singleSongList);
			}
		}
		performSecondMenuItem(item);
		switch (item.getItemId()) {
		case R.id.action_remove:
			if (actionBar != null) {
				DeleteSongFromFolderDialog.newInstance(listType, songList)
						.show(actionBar, activity.getResources().getString(R.string.action_remove));
			}
			// The action mode closes after remove even when no dialog was shown.
			mode.finish();
			return true;
		default:
		}
		return super.handleActionItem(mode, item, idSet);

	}

	@Override
	public boolean startMultiSelect() {
		// Matches getMenuResId: the same two types pass 7, others 3.
		if (listType == 268435459 || listType == 268435457) {
			return startActionMode(7);
		} else {
			return startActionMode(3);
		}
	}

	// reports a click statistic for the list type; unknown list types are not handled
	@Override
	protected boolean handleFirstMenuItem(MenuItem item) {
		// Artist menus record only the add actions, plus remove for 268435459; the result is true
		// for any of the three known types, even if no item id matched.
		boolean handle = true;
		switch (listType) {
		case 268435457:
			switch (item.getItemId()) {
			case R.id.action_add_to_playlist:
				// Each ClickStatistics is created only for its constructor's effect.
				new ClickStatistics(30240);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30241);
				break;
			default:

			}
			break;
		case 268435460:
			switch (item.getItemId()) {
			case R.id.action_add_to_playlist:
				new ClickStatistics(30286);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30287);
				break;
			default:
			}
			break;
		case 268435459:
			switch (item.getItemId()) {
			case R.id.action_add_to_playlist:
				new ClickStatistics(30189);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30190);
				break;
			case R.id.action_remove:
				new ClickStatistics(30191);
				break;
			default:
				break;
			}
			break;
		default:
			handle = false;
			break;
		}
		return handle;
	}

	@Override
	protected void onItemsRemoved(int count) {
		// One statistic per call, independent of count.
		switch (listType) {
		case 268435457:
			new ClickStatistics(30242);
			break;
		case 268435460:
			new ClickStatistics(30288);
			break;
		case 268435459:
			new ClickStatistics(30192);
			break;
		}
	}

	@Override
	protected boolean handleSecondMenuItem(MenuItem item) {
		// Same result rule as handleFirstMenuItem; only 268435459 records remove in multi-select.
		boolean handle = true;
		switch (listType) {
		case 268435457:
			switch (item.getItemId()) {
			case R.id.action_add_to_playlist:
				new ClickStatistics(30243);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30244);
				break;
			}
			break;
		case 268435460:
			switch (item.getItemId()) {
			case R.id.action_add_to_playlist:
				new ClickStatistics(30289);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30290);
				break;
			}
			break;
		case 268435459:
			switch (item.getItemId()) {
			case R.id.action_add_to_playlist:
				new ClickStatistics(30193);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30194);
				break;
			case R.id.action_remove:
				new ClickStatistics(30195);
				break;
			}
			break;
		default:
			handle = false;
			break;
		}
		return handle;
	}

	@Override
	protected boolean canShowMenu() {
		// The statistic depends on the list type, but the menu is always allowed.
		switch (listType) {
		case 268435457:
			new ClickStatistics(30245);
			break;
		case 268435460:
			new ClickStatistics(30291);
			break;
		case 268435459:
			new ClickStatistics(30196);
			break;
		}
		return true;
	}
}
