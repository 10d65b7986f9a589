/*
 * Handles taps on the song search prompt. When the results belong to a corrected keyword, it
 * records a click statistic, searches the original keyword afresh and blocks further corrections.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;

class ToastClickListener implements View.OnClickListener{
	// #region package constructor
	ToastClickListener(SearchSongListFragment owner){
		this.owner = owner;
	}
	// #endregion

	// ! -----------------------------------------------------------------------

	// #region package fields
	final SearchSongListFragment owner;
	// #endregion
	
	//! ------------------------------------------------------------------------
	
	// #region overrides/implements OnClickListener
	@Override
	public void onClick(View v) {
		// Taps with no correction active do nothing.
		if (owner.smartSuggested) {
			new ClickStatistics(30434);
			// searchSongs sets allowSuggestion to true, so it is cleared only after the call. The
			// callback reads it and skips the correction for this search.
			owner.searchSongs(owner.previousKeyword, true);
			owner.allowSuggestion = false;
		}
	}
	// #endregion
}
