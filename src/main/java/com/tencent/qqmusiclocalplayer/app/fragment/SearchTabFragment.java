/*
 * Hosts the song, album and singer search result fragments as tabs in a pager. The three children
 * are created when the fields initialise and are later handed out by SearchPagerAdapter, so
 * searchAll can pass the keyword to all of them at once. One TabScrollLockListener is attached to
 * every child to lock paging and tabs while a list is editing. TabPageChangeListener records the
 * current tab and reports album and singer tab clicks.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener2;
import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.ui.view.CanStoppedViewPager;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class SearchTabFragment extends ThemedFragment {

	/**
	 * Starts at 0. setSelectedTab passes on only changed values.
	 */
	private int selectedTab;
	CanStoppedViewPager pager;
	TabLayout tabs;
	/**
	 * Index of the last selected tab, written by TabPageChangeListener.
	 */
	int currentPage;

	// #region package protected fields/properties
	protected SearchSongListFragment songFragment = createSongFragment();

	protected SearchSingerFragment singerFragment = createSingerFragment();

	protected SearchAlbumListFragment albumFragment = createAlbumFragment();

	/**
	 * Optional extra listener. TabScrollLockListener passes each editing change on to it when it
	 * is non-null.
	 */
	SelectionListener2 scrollLock;

	SelectionListener2 scrollListener = new TabScrollLockListener(this);
	
	// #endregion

	// #region override ThemeFragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_music_library,
				container, false);
		initViews(view);
		return view;
	}

	// #endregion

	// #region child fragments and lifecycle
	protected SearchSongListFragment createSongFragment() {
		// Overridable factory, also called by SearchPagerAdapter when a child field is null.
		return new SearchSongListFragment();
	}
	
	protected SearchSingerFragment createSingerFragment() {
		return new SearchSingerFragment();
	}
	
	protected SearchAlbumListFragment createAlbumFragment() {
		return new SearchAlbumListFragment();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with pager.addOnPageChangeListener(pageListener) in initViews.
		pager.removeOnPageChangeListener(pageListener);
	}

	/**
	 * A single instance is kept in a field so that the object added in initViews is the same one
	 * removed in onDestroyView.
	 */
	private android.support.v4.view.ViewPager.OnPageChangeListener pageListener = new TabPageChangeListener(this);

	// #endregion

	// ! -----------------------------------------------------------------------

	// #region public
	public void setSelectedTab(int selectedTab) {
		// An unchanged value skips the three setListType calls.
		if (this.selectedTab != selectedTab) {
			this.selectedTab = selectedTab;
			songFragment.setListType(this.selectedTab);
			singerFragment.setListType(this.selectedTab);
			albumFragment.setListType(this.selectedTab);
		}
	}
	// #endregion

	// ! -----------------------------------------------------------------------

	// #region view setup and search

	private void initViews(View view) {
		pager = (CanStoppedViewPager) view
				.findViewById(R.id.pager);
		pager.setAdapter(new SearchPagerAdapter(this, getChildFragmentManager()));
		// A limit of 3 keeps all three tab fragments alive offscreen, so each tab keeps its
		// results and paging while the user switches tabs.
		pager.setOffscreenPageLimit(3);
		tabs = (TabLayout) view
				.findViewById(R.id.tabs);
		// Tab labels come from SearchPagerAdapter.getPageTitle.
		tabs.setupWithViewPager(pager);

		onViewsReady();

		// The listener is set on the eager children here, and set again by
		// SearchPagerAdapter.getItem on any child it creates.
		songFragment.setItemListener(scrollListener);
		singerFragment.setItemListener(scrollListener);
		albumFragment.setItemListener(scrollListener);
		pager.addOnPageChangeListener(pageListener);
	}

	private void onViewsReady() {
	}

	public void searchAll(String keyword) {
		// Each child starts its own fresh search. The three requests are independent and may
		// finish in any order.
		songFragment.searchSongs(keyword, true);
		singerFragment.searchSingers(keyword, true);
		albumFragment.search(keyword, true);
	}
	// #endregion
	
	// ! -----------------------------------------------------------------------

	// #region protected methods
	protected void reportTabClick(int position) {
		// Position 0, the songs tab, reports nothing.
		if(position == 1){
			// 专辑tab点击
			new ClickStatistics(30433);
		} else if(position == 2){
			// 歌手tab点击
			new ClickStatistics(30432);
		}
	}
	// #endregion

}
