/*
 * Tracks the selected search tab for SearchTabFragment. Each page selection stores its index in
 * currentPage and reports a click statistic for the album or singer tab. Scroll callbacks are
 * ignored.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	// #region package constructor
	TabPageChangeListener(SearchTabFragment owner){
		this.owner = owner;
	}
	// #endregion

	// ! -----------------------------------------------------------------------

	// #region package fields
	final SearchTabFragment owner;
	// #endregion
	
	//! ------------------------------------------------------------------------
	
	// #region overrides/implements android.support.v4.view.ViewPager.OnPageChangeListener
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Every position is stored, but reportTabClick counts only positions 1 and 2.
		owner.currentPage = position;
		owner.reportTabClick(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	// #endregion
}
