/*
 * Shows online singer search results with load-more paging. searchSingers sends a request for the
 * keyword and page number. SingerSearchCallback then fills singers and nextPage and posts message
 * 0 or 1, which onHandleMessage turns into adapter data, footer state and loading or error views.
 * SingerLoadMoreListener calls searchSingers again with newSearch false until nextPage is -1.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;
import com.tencent.qqmusiclocalplayer.app.adapter.SearchArtistAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.request.RequestFactory;
import com.tencent.qqmusiclocalplayer.network.request.SearchRequest;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchSingerItem;

import java.util.ArrayList;

public class SearchSingerFragment extends ArtistListFragment {
	// #region package protected fields
	ArrayList<SearchSingerItem> singers;
	
	private final int modeRefresh = 0;
	private final int modeLoadMore = 1;
	/**
	 * Page to request next. It starts at 1, a new search resets it to 1, and SingerSearchCallback
	 * sets it to -1 after the last page.
	 */
	protected int nextPage = 1;
	/**
	 * True when the latest request continues the current results. SingerSearchCallback reads it to
	 * choose between appending and replacing.
	 */
	boolean loadingMore = false;
	/**
	 * Last keyword searched, reused by load-more and by retry.
	 */
	String keyword = "";
	// #endregion
	
	// ! -----------------------------------------------------------------------
	
	// #region private fields
	private NetworkCallback searchCallback = new SingerSearchCallback(this);
	// #endregion
	
	// ! -----------------------------------------------------------------------
	
	// #region package fields
	LoadMoreListener loadMoreListener = new SingerLoadMoreListener(this);
	// #endregion
	
	//! ------------------------------------------------------------------------
	
	// #region overrides/implements ArtistListFragment
	@Override
	protected void loadData() {
	    // Nothing is loaded locally. Results arrive only through searchSingers.
	    setLoadingState(false);
	}

	@Override
	protected void bindAdapter() {
		((SearchArtistAdapter)adapter).setLoadMoreListener(loadMoreListener);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected int getSpanCount() {
		return 0;
	}

	@Override
	protected AbsMultiSelectAdapter createAdapter() {
		SearchArtistAdapter adapter = new SearchArtistAdapter(getActivity(), this.recyclerView);
		// Rows in search results cannot be selected.
		adapter.setSelectable(false);
		return adapter;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected void onHandleMessage(BaseListFragment fragment, Message msg) {
		// Returns early when getActivity() is null or no adapter exists, so the message is dropped instead
		// of updating an absent list.
		if (getActivity() == null) {
			return;
		}
		if (adapter == null || msg == null) {
			return;
		}
		switch (msg.what) {
		case 0: // results ready
			((SearchArtistAdapter)adapter).setData(singers, fragment.getActivity());
			// The footer stays visible only while more pages remain.
			if (nextPage == -1) {
				adapter.setFooter(false);
			} else {
				adapter.setFooter(true);
			}

			adapter.notifyDataSetChanged();
			loadingView.setVisibility(View.GONE);
			break;
		case 1: // request failed
			setErrorVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			// On failure the list is emptied and the footer hidden, so only the error view shows.
			adapter.setData(null, getActivity());
            adapter.setFooter(false);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	// #endregion

	// ! -----------------------------------------------------------------------

	// #region protected methods
	protected void searchSingers(String keyword, boolean newSearch) {
		// Set before the request is sent, because the callback reads it to decide between replace
		// and append.
		loadingMore = !newSearch;
		this.keyword = keyword;
		if (newSearch) {
			// Only a new search resets paging and shows the loading view. Load-more keeps the
			// nextPage stored from the last response.
			nextPage = 1;
			loadingView.setVisibility(View.VISIBLE);
			setErrorVisibility(View.GONE);
		}
		// A new search asks for page 1, and load-more asks for whatever page the previous response
		// reported.
		SearchRequest searchRequest = RequestFactory.createSearchRequest(keyword, 0, 30, SearchRequest.TAB_SECOND, nextPage);
		NetworkManager.getInstance().sendRequest(searchRequest, searchCallback);
	}

	@Override
	protected void onRetry() {
		// Retry repeats the last keyword as a fresh search from page 1.
		searchSingers(keyword, true);
		setErrorVisibility(View.GONE);
	}
	// #endregion
}
