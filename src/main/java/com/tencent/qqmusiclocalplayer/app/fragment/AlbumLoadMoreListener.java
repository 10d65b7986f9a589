/*
 * Passes the album adapter's load-more event to the album fragment, which then requests the next
 * page of its current keyword unless it has recorded that no further page exists.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;

class AlbumLoadMoreListener implements LoadMoreListener{
	// #region package constructor
	AlbumLoadMoreListener(SearchAlbumListFragment owner){
		this.owner = owner;
	}
	// #endregion

	// ! -----------------------------------------------------------------------

	// #region package fields
	final SearchAlbumListFragment owner;
	// #endregion
	
	// ! -----------------------------------------------------------------------
	
	// #region overrides/implements LoadMoreListener
	@Override
	public void onLoadMore() {
		// -1 in currentPage marks the last page. AlbumSearchCallback stores it from the response's
		// next-page field.
		if (-1 != owner.currentPage) {
			owner.search(owner.keyword, false);
		}
	}
	// #endregion
}
