/*
 * Passes the singer adapter's load-more event to SearchSingerFragment, which requests the next
 * page of the last keyword while its nextPage is not -1.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;

class SingerLoadMoreListener implements LoadMoreListener{
	// #region package constructor
	SingerLoadMoreListener(SearchSingerFragment owner){
		this.owner = owner;
	}
	// #endregion

	// ! -----------------------------------------------------------------------

	// #region package fields
	final SearchSingerFragment owner;
	// #endregion
	
	// ! -----------------------------------------------------------------------
	
	// #region overrides/implements LoadMoreListener
	@Override
	public void onLoadMore() {
		// SingerSearchCallback stores -1 after the last page. Passing false keeps the stored
		// nextPage instead of restarting at 1.
		if (-1 != owner.nextPage) {
			owner.searchSingers(owner.keyword, false);
		}
	}
	// #endregion
}
