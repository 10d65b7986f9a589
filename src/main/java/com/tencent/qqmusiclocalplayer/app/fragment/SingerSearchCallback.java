/*
 * Takes singer search responses. It merges their singer list into SearchSingerFragment.singers,
 * stores the next page and signals the fragment's handler with message 0, or with message 1 on
 * error. Only the JSON response shape is read.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.SearchArtistAdapter;
import com.tencent.qqmusiclocalplayer.data.model.BaseInfo;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.SearchJsonInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchSingerItem;

import java.util.ArrayList;

class SingerSearchCallback extends NetworkCallback {
	// #region package constructor
	SingerSearchCallback(SearchSingerFragment owner) {
		this.owner = owner;
	}
	// #endregion

	// ! -----------------------------------------------------------------------
	
	// #region package fields
	final SearchSingerFragment owner;
	// #endregion

	// #region overrides/implements NetworkCallback
	@Override
	public void onSuccess(NetworkResponse response) {
		BaseInfo result = response.getResult();
		// A null result, or one of another type, leaves state unchanged but still posts message 0,
		// so the handler redraws the previous list.
		if (null != result && result instanceof SearchJsonInfo) {
            SearchJsonInfo searchJsonInfo = (SearchJsonInfo) result;
            ArrayList<SearchSingerItem> list = searchJsonInfo.getBody().getSinger();
            // A new search, or the first response, replaces the list. Otherwise the page is
            // appended.
            if (null == owner.singers || !owner.loadingMore) {
                owner.singers = list;
            } else {
                owner.singers.addAll(list);
            }
            ((SearchArtistAdapter) owner.adapter).updateTitle();
            // A value of -1 here ends load-more and makes onHandleMessage hide the footer.
            owner.nextPage = searchJsonInfo.getMeta().getNextpage();
		}
		// 0: results ready
		owner.handler.sendEmptyMessage(0);
	}
	 
	@Override
	public void onError(int code, String msg) {
		// 1: request failed
		owner.handler.sendEmptyMessage(1);
	}
	// #endregion
	
	// ! -----------------------------------------------------------------------
}
