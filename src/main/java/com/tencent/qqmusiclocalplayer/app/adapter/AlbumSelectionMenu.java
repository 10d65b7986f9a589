/*
 * Adapts the album list to an integer list type, which picks the per-item menu, the action-mode
 * argument and which click statistics are reported for menu taps, removals and menu openings. For
 * remove, both the single-item path and the multi-select path collect the songs from each affected
 * album's folder through FolderManager. They hand those songs, with the list type, to a
 * DeleteSongFromFolderDialog. Other actions go to AlbumAdapter. Every decision reads listType,
 * which starts at 0 and so falls into the default branches until setListType is called.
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
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class AlbumSelectionMenu extends AlbumAdapter {

	/**
	 * 268435457 and 268435459 pick the alternate menu and action-mode argument; those two plus
	 * 268435460 have their own statistic codes.
	 */
	private int listType;

	public AlbumSelectionMenu() {
		super();
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	@Override
	public void setData(List<Album> data, Activity activity) {
		super.setData(data, activity);
		// Set after super.setData so that whatever the base call leaves in forceSelect is
		// overridden.
		forceSelect = false;
	}
	
	@Override
	protected boolean onItemMenuClicked(ViewHolder holder, View anchor, MenuItem item) {
		Album album = data.get(getDataPosition(holder));
		if (album == null) {
			return false;
		}
		// The folder key is the album id truncated to int plus Integer.MIN_VALUE, with ordinary
		// int wrapping; album id 5 gives key -2147483643.
		ArrayList<SongInfo> successList = FolderManager.getFolder((int) album.getId() + Integer.MIN_VALUE).getSongs();
		// Runs for every item, including remove, before the action-specific handling below.
		performFirstMenuItem(item);
		switch (item.getItemId()) {
		case R.id.action_remove:
			// With a null actionBar no dialog is shown, yet true is still returned, so the base
			// handler never receives remove.
			if (actionBar != null) {
				DeleteSongFromFolderDialog.newInstance(listType, successList)
						.show(actionBar, activity.getResources().getString(R.string.action_remove));
			}
			return true;
		default:
		}
		return super.onItemMenuClicked(holder, anchor, item);
	}

	@Override
	protected int getMenuResId() {
		// Both list types share one menu; every other value, including the initial 0, uses the
		// default album menu.
		if (listType == 268435459 || listType == 268435457) {
			return R.menu.menu_special_album_myfav_list_item;
		} else {
			return R.menu.menu_special_album_list_item;
		}
	}

	@Override
	protected boolean handleActionItem(ActionMode mode, MenuItem item, TreeSet<Integer> idSet) {
		ArrayList<SongInfo> successList = new ArrayList<SongInfo>();
		// idSet holds positions into data, and the TreeSet yields them in ascending order, so
		// songs are appended album by album in list order and duplicates are kept.
		for (int id : idSet) {
			ArrayList<SongInfo> songList = FolderManager.getFolder((int) data.get(id).getId() + Integer.MIN_VALUE).getSongs();
			// Folders without a song list contribute nothing.
			if (songList != null) {
				successList.addAll(songList);
			}
		}
		performSecondMenuItem(item);
		switch (item.getItemId()) {
		case R.id.action_remove:
			if (actionBar != null) {
				DeleteSongFromFolderDialog.newInstance(listType, successList)
						.show(actionBar, activity.getResources().getString(R.string.action_remove));
			}
			// Ends the action mode after remove whether or not the dialog was shown.
			mode.finish();
			return true;
		default:
		}
		return super.handleActionItem(mode, item, idSet);

	}

	@Override
	public boolean startMultiSelect() {
		// Uses the same two list types as getMenuResId: they pass 7, and every other type passes
		// 3.
		if (listType == 268435459 || listType == 268435457) {
			return startActionMode(7);
		} else {
			return startActionMode(3);
		}
	}

	// reports a click statistic for the list type; unknown list types are not handled
	@Override
	protected boolean handleFirstMenuItem(MenuItem item) {
		// Stays true for the three known list types even when the item id matches no case, so only
		// the list type decides the result.
		boolean handle = true;
		switch (listType) {
		case 268435457:
			switch (item.getItemId()) {
			case R.id.action_view_singer_detail:
				// Each ClickStatistics instance is created and discarded, so any reporting happens
				// in its constructor.
				new ClickStatistics(30256);
				break;
			case R.id.action_add_to_playlist:
				new ClickStatistics(30254);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30255);
				break;
			default:
			}
			break;
		case 268435460:
			switch (item.getItemId()) {
			case R.id.action_view_singer_detail:
				new ClickStatistics(30302);
				break;
			case R.id.action_add_to_playlist:
				new ClickStatistics(30300);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30301);
				break;
			default:
			}
			break;
		case 268435459:
			switch (item.getItemId()) {
			case R.id.action_view_singer_detail:
				new ClickStatistics(30208);
				break;
			case R.id.action_add_to_playlist:
				new ClickStatistics(30206);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30207);
				break;
			case R.id.action_remove:
				new ClickStatistics(30209);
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
		// Records one statistic per call, whatever the count.
		switch (listType) {
		case 268435457:
			new ClickStatistics(30257);
			break;
		case 268435460:
			new ClickStatistics(30303);
			break;
		case 268435459:
			new ClickStatistics(30210);
			break;
		}
	}

	@Override
	protected boolean handleSecondMenuItem(MenuItem item) {
		// True for the three known list types, false otherwise; only 268435459 records remove
		// here.
		boolean handle = true;
		switch (listType) {
		case 268435457:
			switch (item.getItemId()) {
			case R.id.action_add_to_playlist:
				new ClickStatistics(30258);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30259);
				break;
			}
			break;
		case 268435460:
			switch (item.getItemId()) {
			case R.id.action_add_to_playlist:
				new ClickStatistics(30304);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30305);
				break;
			}
			break;
		case 268435459:
			switch (item.getItemId()) {
			case R.id.action_add_to_playlist:
				new ClickStatistics(30211);
				break;
			case R.id.action_add_to_playqueue:
				new ClickStatistics(30212);
				break;
			case R.id.action_remove:
				new ClickStatistics(30213);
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
		// Records the menu opening for known list types; the menu is shown for every type, since
		// true is always returned.
		switch (listType) {
		case 268435457:
			new ClickStatistics(30260);
			break;
		case 268435460:
			new ClickStatistics(30306);
			break;
		case 268435459:
			new ClickStatistics(30214);
			break;
		}
		return true;
	}

}
