/*
 * Takes album search responses, merges them into the album fragment's state and then posts a
 * message for the fragment's handler to redraw. Two response shapes are read. In each, a new
 * search or a missing list replaces the albums and any other page is appended, and the next page
 * number is stored for the load-more listener to check. Errors post message 1 instead of 0.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.adapter.SearchAlbumAdapter;
import com.tencent.qqmusiclocalplayer.data.model.BaseInfo;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.SearchInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.SearchJsonInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchAlbumItem;

import java.util.ArrayList;

class AlbumSearchCallback extends NetworkCallback{
	// #region package constructor
	AlbumSearchCallback(SearchAlbumListFragment owner){
		this.owner = owner;
	}
	// #endregion

	// ! -----------------------------------------------------------------------
	
	// #region package fields
	final SearchAlbumListFragment owner;
	// #endregion
	
	// ! -----------------------------------------------------------------------
	
	// #region overrides/implements NetworkCallback
	@Override
	public void onSuccess(NetworkResponse response) {
		// A null result, or one of neither type, skips both branches but still posts message 0, so
		// the handler redraws with the previous data.
		BaseInfo result = response.getResult();
		if (null != result
				&& result instanceof SearchInfo) {
			SearchInfo searchInfo = (SearchInfo) result;
			ArrayList<SearchAlbumItem> list = searchInfo.getBody().getItem_album();
			
			if (null == owner.searchAlbums
					|| owner.isNewSearch) {
				owner.searchAlbums = list;
			} else {
				// Only this response shape hides the footer before the page is appended.
				owner.adapter.setFooter(false);
				owner.searchAlbums.addAll(list);
			}
			((SearchAlbumAdapter) owner.adapter).updateTitle();
			// Here the next page arrives as text and is parsed. A null or non-numeric value throws
			// NumberFormatException at this point, before message 0 is posted.
			owner.currentPage = Integer.parseInt(searchInfo.getMeta()
					.getNextpage());
		}
		if (null != result
				&& result instanceof SearchJsonInfo) {
			SearchJsonInfo searchInfo = (SearchJsonInfo) result;
			ArrayList<SearchAlbumItem> list = searchInfo.getBody().getItem_album();
			if (null == owner.searchAlbums
					|| owner.isNewSearch) {
				owner.searchAlbums = list;
			} else {
				owner.searchAlbums.addAll(list);
			}
			((SearchAlbumAdapter) owner.adapter).updateTitle();
			// In the JSON shape the next page is assigned without parsing. A value of -1 stops
			// AlbumLoadMoreListener from asking for more.
			owner.currentPage = searchInfo.getMeta().getNextpage();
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
}
