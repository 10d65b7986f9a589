/*
 * Album search results, loaded from a network search instead of the local loader. search builds a
 * request for 30 items of the current page and sends it with searchCallback; that callback and the
 * load-more listener both receive this fragment. onHandleMessage shows searchAlbums for what 0,
 * with a load-more footer unless currentPage is -1, and shows the error state for what 1. The
 * inherited local load, preload, span count and view-mode hooks are turned off.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.SearchAlbumAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;
import com.tencent.qqmusiclocalplayer.app.rescan.BaseListFragment;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.request.RequestFactory;
import com.tencent.qqmusiclocalplayer.network.request.SearchRequest;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchAlbumItem;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class SearchAlbumListFragment extends AlbumListFragment2 {
    private final int startIndex = 0;
    private final int firstPage = 1;
    /**
     * Reset to firstPage by each new search. A value of -1 hides the load-more footer when results
     * are shown.
     */
    protected int currentPage = firstPage;
    /**
     * Holds the flag passed to the most recent search call.
     */
    boolean isNewSearch = false;

    /**
     * The list given to the adapter when a what-0 message arrives.
     */
    ArrayList<SearchAlbumItem> searchAlbums;

    @Override
    protected boolean isSectionHeaderEnabled() {
        return false;
    }

    @Override
    protected void loadData() {
        // No local loading takes place; results arrive only through search.
        setLoadingState(false);
    }

    @Override
    protected AbsMultiSelectAdapter createAdapter() {
        SearchAlbumAdapter adapter = new SearchAlbumAdapter(getActivity(), recyclerView);
        adapter.setLoadMoreListener(loadMoreListener);
        // Search results cannot be multi-selected.
        adapter.setSelectable(false);
        return adapter;
    }

    @Override
    protected void bindAdapter() {
        // Unlike the parent, this does not set grid mode; the adapter is only attached.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPreload() {
        //do nothing
    }

    @Override
    protected int getSpanCount() {
        // The stored album grid size is never read here, and onViewModeChanged below does not
        // write it either.
        return 0;
    }

    @Override
    protected void onViewModeChanged(int viewMode) {
        //do nothing
    }

    @Override
    protected void onHandleMessage(BaseListFragment fragment, Message msg) {
        // The message is ignored once the fragment has no activity or before the adapter exists.
        if (getActivity() == null || msg == null || adapter == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                ((SearchAlbumAdapter) adapter).setData(searchAlbums, fragment.getActivity());
                // For example, after the last page currentPage is -1, so the footer is hidden; on
                // any other page it stays visible for loading more.
                if (currentPage == -1) {
                    adapter.setFooter(false);
                } else {
                    adapter.setFooter(true);
                }
                adapter.notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
                break;
            case 1:
                // On error, the error view is shown, the list is emptied and the footer is
                // removed.
                setErrorVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                adapter.setData(null, getActivity());
                adapter.setFooter(false);
                adapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        trackMenuItem(item);
        switch (item.getItemId()) {
            // Only the remove item is handled here; every item, this one included, also goes to
            // the parent's handler.
            case R.id.action_remove:
                adapter.startActionMode(4);
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created once with the fragment, so every request shares this callback.
     */
    private NetworkCallback searchCallback = new AlbumSearchCallback(this);

    /**
     * 根据关键词、页码和页大小搜索
     *
     * @param keyword
     * @param isNewSearch 是否为一次新的搜索请求（用户非上拉加载操作进行的搜索），true的话currentPage会从第一页开始
     */
    protected void search(String keyword, boolean isNewSearch) {
        this.isNewSearch = isNewSearch;
        this.keyword = keyword;
        // Only a new search resets the page and shows the loading view. Load-more calls keep
        // currentPage as it was, and it is not advanced here.
        if (isNewSearch) {
            currentPage = firstPage;
            loadingView.setVisibility(View.VISIBLE);
            setErrorVisibility(View.GONE);
        }
        // The request always starts at index 0 and asks for 30 items of the third search tab for
        // the current page.
        SearchRequest request = RequestFactory.createSearchRequest(keyword, startIndex,
                30,
                SearchRequest.TAB_THIRD, currentPage);
        NetworkManager.getInstance().execute(request, searchCallback);
    }

    LoadMoreListener loadMoreListener = new AlbumLoadMoreListener(this);

    /**
     * Starts empty. onRetry resends whatever keyword the last search stored.
     */
    String keyword = "";

    @Override
    protected void onRetry() {
        // A retry always counts as a new search and so starts again from the first page.
        search(keyword, true);
        setErrorVisibility(View.GONE);
    }
}
