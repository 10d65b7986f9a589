/*
 * Asks SearchSongListFragment for the next page when the song list reaches its end. The request
 * path depends on whether the results belong to a corrected keyword. nextPage is logged on every
 * call.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;

class SongLoadMoreListener implements LoadMoreListener{
	// #region package constructor
	SongLoadMoreListener(SearchSongListFragment owner){
		this.owner = owner;
	}
	// #endregion

	// ! -----------------------------------------------------------------------

	// #region package fields
	final SearchSongListFragment owner;
	// #endregion
	
	// ! -----------------------------------------------------------------------
	
	// #region overrides/implements LoadMoreListener
	@Override
	public void onLoadMore() {
		LogUtil.log("SearchSongListFragment", "loadMoreData nextPage:" + owner.nextPage);
		// -1 marks the last page, as stored by SongSearchCallback.
		if (-1 != owner.nextPage) {
			// With a correction active, searchSuggestion with false keeps keyword, previousKeyword
			// and smartSuggested. reSearch would clear smartSuggested, and the prompt would switch
			// to the uncorrected text.
			if (owner.smartSuggested) {
				owner.searchSuggestion(owner.keyword, false);
			} else {
				owner.reSearch(owner.keyword, false);
			}
		}
	}
	// #endregion
}
