/*
 * Shows online song search results, with an optional header for a direct result, a prompt line
 * above the list and load-more paging. searchSongs starts a fresh search. SongSearchCallback may
 * then swap the keyword for the service's first correction through searchSuggestion and set
 * smartSuggested, so the prompt names both the corrected and the original keyword. Tapping the
 * prompt runs the original keyword again through ToastClickListener and blocks further
 * corrections. Responses reach onHandleMessage as message 0 or 1, which rebuild the header, list
 * data and footer.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;
import com.tencent.qqmusiclocalplayer.app.adapter.SearchSongAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.business.convert.SongConverter;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.request.RequestFactory;
import com.tencent.qqmusiclocalplayer.network.request.SearchRequest;
import com.tencent.qqmusiclocalplayer.network.response.model.item.DirectResultItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.NewSongItem;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class SearchSongListFragment extends SongListFragment3 {
	
	// #region private constants
	private final String logTag = "SearchSongListFragment";
	// #endregion
	
	// ! -----------------------------------------------------------------------
	
	// #region package protected fields
	protected ArrayList<NewSongItem> songs3;

	/**
	 * Direct results from a first page. SongSearchCallback clears this list unless its first entry
	 * is of type 1 or 2.
	 */
	ArrayList<DirectResultItem> directResults;
	
	private final int modeRefresh = 0;
	private final int modeLoadMore = 1;
	/**
	 * Page to request next. A value of -1 after the last page stops load-more and hides the
	 * footer.
	 */
	protected int nextPage = 1;
	/**
	 * True when the latest request continues the current results. SongSearchCallback appends to
	 * songs3 when it is true and replaces songs3 when it is false.
	 */
	boolean loadingMore = false;
	String keyword = "";
	/**
	 * Keyword the user searched before a correction replaced it. It is shown in the prompt and
	 * searched again when the prompt is tapped.
	 */
	String previousKeyword = "";
	/**
	 * True once the shown results belong to a corrected keyword. While it is true, a second
	 * correction is blocked and load-more goes through searchSuggestion.
	 */
	boolean smartSuggested = false;
	boolean allowSuggestion = true; // cleared once the user asks for the original keyword
	// #endregion
	
	// ! -----------------------------------------------------------------------
	
	// #region private fields
	private NetworkCallback songCallback = new SongSearchCallback(this);
	private TextView toastView;
	private View loadingView2;
	// #endregion

	// ! -----------------------------------------------------------------------
	
	// #region package protected fields
	LoadMoreListener loadMoreListener = new SongLoadMoreListener(this);
	// #endregion
	
	//! ------------------------------------------------------------------------
	
	// #region overrides/implements SongListFragment3
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates this fragment's own layout, so bindViews can find the prompt and the second
		// loading view.
		View view = inflater.inflate(R.layout.fragment_search_song_recycler_view, container, false);
		initLoader();
		bindViews(view);
		initDisplay();
		loadData();
        return view;
	}

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		toastView = (TextView) view.findViewById(R.id.text_song_list_toast);
		loadingView2 = view.findViewById(R.id.loading_layout);
		// The prompt acts only while a correction is shown. ToastClickListener ignores taps
		// otherwise.
		toastView.setOnClickListener(new ToastClickListener(this));
	}

	@Override
	protected void loadData() {
	    // Nothing is loaded locally. The list is filled only by searches.
	    setLoadingState(false);
	}

	@Override
	protected int getCacheType() {
		return 0;
	}

	@Override
	protected boolean isSectionHeaderEnabled() {
		// The header shows only when a first direct result exists and its id is non-zero. For
		// example, a type-2 direct result with id 0 gives no header.
		return null != directResults
		 	&& directResults.size() > 0 && 0 != directResults.get(0).getId();
	}

	@Override
	protected void onPreload() {
	}

	@Override
	protected int getSpanCount() {
		return 0;
	}

	@Override
	protected void onViewModeChanged(int newMode) {
		
	}

	@Override
	protected void initLoader() {
	}

	@Override
	protected AbsMultiSelectAdapter createAdapter() {
		SearchSongAdapter adapter = new SearchSongAdapter(getActivity(), this.recyclerView);
		adapter.setLoadMoreListener(loadMoreListener);
		adapter.setSelectable(false);
		return adapter;
	}
	
	@Override
	protected void onHandleMessage(BaseListFragment fragment, Message msg) {
		// A message arriving without getActivity(), a message or an adapter is dropped.
		if (getActivity() == null || null == msg || null == adapter) {
			return;
		}
		switch (msg.what) {
		case 0: // results ready
            // The em and em_1 tags mark text for AppUtil.highlightKeywordWithPlainTag. After a
            // correction, em wraps the corrected keyword and em_1 wraps the previous one.
            String prompt = "";
            if (smartSuggested) {
            	prompt = getResources()
            			.getString(R.string.search_online_header_smart)
            			+ "<em>"
            			+ keyword
            			+ "</em>"
            			+ getResources()
            					.getString(R.string.search_online_header_smart_2)
            			+ "<em_1>" + previousKeyword + "</em_1>";
            } else {
            	prompt = getResources().getString(R.string.search_online_header)
            			+ "<em>"
            			+ getResources().getString(R.string.search_online_header_2)
            			+ "</em>"
            			+ getResources().getString(
            					R.string.search_online_header_3);
            }
            toastView.setText(AppUtil.highlightKeywordWithPlainTag(prompt,
					getActivity()));
			
            // A fresh header view is inflated on every message 0, replacing the one set before.
            if (isSectionHeaderEnabled()) {
            	View headerV = LayoutInflater.from(getContext())
            		.inflate(R.layout.item_list_linear_search_online_header, recyclerView, false);
				adapter.setHeaderView(headerV);
				((SearchSongAdapter) adapter).setDirectResult(directResults.get(0));
			} else {
				adapter.setHeaderView((View) null);
			}

            // The whole accumulated list is converted and set each time, not only the newest page.
            adapter.setData(SongConverter.convertToSearchSongInfos(songs3), getActivity());
			if (nextPage == -1) {
				adapter.setFooter(false);
			} else {
				adapter.setFooter(true);
			}
			adapter.notifyDataSetChanged();

			loadingView2.setVisibility(View.GONE);
			break;
		case 1: // request failed
			// Failure hides the prompt, header, data and footer. onRetry shows the prompt again.
			setErrorVisibility(View.VISIBLE);
			toastView.setVisibility(View.GONE);
			adapter.setHeaderView((View) null);
			adapter.setData(null, getActivity());
            adapter.setFooter(false);
			adapter.notifyDataSetChanged();
			loadingView2.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		trackMenuItem(item);
		switch (item.getItemId()) {
		
		case R.id.action_remove:
			// The item is still passed to the superclass after this case.
			adapter.startActionMode(4);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	// #endregion

	// ! -----------------------------------------------------------------------
	
	// #region protected methods
	protected void searchSongs(String keyword, boolean newSearch) {
		loadingMore = !newSearch;
		this.keyword = keyword;
		// A fresh search always starts at page 1, clears direct results and correction state, and
		// allows a new correction. newSearch affects only loadingMore here.
		nextPage = 1;
		directResults = null;
		smartSuggested = false;
		allowSuggestion = true;
		allowSuggestion = true;
		SearchRequest searchRequest = RequestFactory.createSearchRequest(keyword, 0, 30, SearchRequest.TAB_FIRST, nextPage);
		NetworkManager.getInstance().sendRequest(searchRequest, songCallback);
		// loadingView2 stays null until bindViews runs, so a search started before the view exists
		// skips this step.
		if (loadingView2 != null) {
			loadingView2.setVisibility(View.VISIBLE);
		}
		setErrorVisibility(View.GONE);
	}
	// #endregion
	
	//! ------------------------------------------------------------------------
	
	// #region search helpers
	void reSearch(String keyword, boolean newSearch) {
		// Continues with the stored keyword and nextPage without resetting paging. It also clears
		// smartSuggested, so the next redraw shows the uncorrected prompt.
		loadingMore = !newSearch;
		this.keyword = keyword;
		smartSuggested = false;
		allowSuggestion = true;
		SearchRequest searchRequest = RequestFactory.createSearchRequest(keyword, 0, 30, SearchRequest.TAB_FIRST, nextPage);
		NetworkManager.getInstance().sendRequest(searchRequest, songCallback);
	}

	final void searchSuggestion(String keyword, boolean newSearch) {
		// Only a new correction shifts the keywords. If the user searched K and the service
		// offered C, previousKeyword becomes K and keyword becomes C. Page 1 is still requested,
		// because the callback returned before storing a new nextPage.
		if (newSearch) {
			previousKeyword = this.keyword;
			this.keyword = keyword;
		}
		loadingMore = !newSearch;
		SearchRequest searchRequest = RequestFactory.createSearchRequest(keyword, 0, 30, SearchRequest.TAB_FIRST, nextPage);
		NetworkManager.getInstance().sendRequest(searchRequest, songCallback);
	}

	@Override
	protected void onRetry() {
		// Retries the current keyword, which after a correction is the corrected one. It shows the
		// prompt again, since the failure path hid it.
		searchSongs(keyword, true);
		toastView.setVisibility(View.VISIBLE);
		setErrorVisibility(View.GONE);
	}
	// #endregion
}
