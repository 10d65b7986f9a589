/*
 * Supplies the song, album and singer result tabs to the search pager. The child fragments live in
 * fields on the owning SearchTabFragment, not here. getItem reuses a child that already exists and
 * only builds one through the owner's factory when the field is null, attaching the owner's scroll
 * listener to it.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;

public class SearchPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	// #region private constants
	private final String[] titles = new String[] { "歌曲", "专辑", "歌手" };
	// #endregion

	// ! -----------------------------------------------------------------------

	// #region package constructor
	public SearchPagerAdapter(SearchTabFragment owner, FragmentManager fm) {
		super(fm);
		this.owner = owner;
	}
	// #endregion

	// ! -----------------------------------------------------------------------

	// #region package fields
	final SearchTabFragment owner;
	// #endregion
	
	//! ------------------------------------------------------------------------
	
	// #region override pager adapter
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		// The page count follows the label array, so adding a tab needs a new label and a new
		// getItem case together.
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 2 fall through to default and return null.
		BaseListFragment frag = null;
		switch (position) {
		case 0:
			if (owner.songFragment == null) {
				owner.songFragment = owner.createSongFragment();
				owner.songFragment.setItemListener(owner.scrollListener);
			}
			frag = owner.songFragment;
			break;
		case 1:
			if (owner.albumFragment == null) {
				owner.albumFragment = owner.createAlbumFragment();
				owner.albumFragment.setItemListener(owner.scrollListener);
			}
			frag = owner.albumFragment;
			break;
		case 2:
			if (owner.singerFragment == null) {
				owner.singerFragment = owner.createSingerFragment();
				owner.singerFragment.setItemListener(owner.scrollListener);
			}
			frag = owner.singerFragment;
			break;
		default:
			break;
		}
		return frag;
	}
	// #endregion
}
