/*
 * Handles song search responses for SearchSongListFragment. On a first page it replaces the songs
 * and keeps only usable direct results. If the service offers a correction and none has been
 * applied or refused, it starts a search for the correction and returns without redrawing. Later
 * pages are appended. Otherwise the next page is stored and message 0 posted. Errors post message
 * 1.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.app.adapter.SearchSongAdapter;
import com.tencent.qqmusiclocalplayer.data.model.BaseInfo;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.SearchJsonInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.item.NewSongItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.QcItem;

import java.util.ArrayList;

class SongSearchCallback extends NetworkCallback{
	// #region package constructor
	SongSearchCallback(SearchSongListFragment owner){
		this.owner = owner;
	}
	// #endregion

	// ! -----------------------------------------------------------------------
	
	// #region package fields
	final SearchSongListFragment owner;
	// #endregion
	
	// #region overrides/implements NetworkCallback
	@Override
	public void onSuccess(NetworkResponse response) {
		BaseInfo result = response.getResult();
		if (null != result
				&& result instanceof SearchJsonInfo) {
			SearchJsonInfo searchInfo = (SearchJsonInfo) result;
			ArrayList<NewSongItem> list = searchInfo.getBody().getItem_song();
			// loadingMore is false for a fresh search and for the first page of a correction.
			if (null == owner.songs3 || !owner.loadingMore) {
				owner.songs3 = list;
				owner.directResults = searchInfo.getBody().getDirect_result();
				// only direct results of type 1 or 2 are shown
				if (null != owner.directResults
						&& owner.directResults.size() > 0 && null != owner.directResults.get(0)
						&& owner.directResults.get(0).getType() != 1
						&& owner.directResults.get(0).getType() != 2) {
					owner.directResults = null;
				}
                ArrayList<QcItem> suggests = searchInfo.getBody().getQc();
                String suggestKey = "";
                // A correction is taken at most once per search. smartSuggested blocks a second
                // one, and allowSuggestion is false after the user chose the original keyword.
                if (null != suggests
                        && suggests.size() > 0
                        && null != suggests.get(0)
                        && !owner.smartSuggested
                        && owner.allowSuggestion) {
                    suggestKey = suggests.get(0).getWord();
                }
                // If keyword K returns correction C, smartSuggested becomes true and
                // searchSuggestion(C, true) moves K into previousKeyword. C's response then
                // returns here with smartSuggested set, so no further correction is tried and C's
                // results are drawn.
                if (!suggestKey.equals("")) {
                    owner.smartSuggested = true;
                    owner.searchSuggestion(suggestKey, true);
					// Returns before the title update, the nextPage update and message 0. The
					// uncorrected page is never shown, and nextPage stays at 1 for the correction
					// request.
					return;
                }
			} else {
				// Later pages only append. Direct results and correction state are left as they
				// were.
				owner.songs3.addAll(list);
			}
			((SearchSongAdapter) owner.adapter).updateTitle();
			owner.nextPage = searchInfo.getMeta().getNextpage();
		}
		// 0: results ready
		owner.handler.sendEmptyMessage(0);
	}

	@Override
	public void onError(int code, String msg) {
		LogUtil.log("SearchSongListFragment", "onError response:" + msg);
		// 1: request failed
		owner.handler.sendEmptyMessage(1);
	}
	// #endregion
}
