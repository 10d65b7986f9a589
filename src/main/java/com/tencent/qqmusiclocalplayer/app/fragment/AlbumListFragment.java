/*
 * Shows albums in one column, loaded page by page from a SingerAlbumController built for albumId.
 * onCreateView inflates the layout and binds the views, then starts the load.
 * AlbumListLoadCallback appends the converted results to albums and refreshes the adapter, and
 * AlbumListLoadMoreListener, set on the adapter, asks the loader for further pages. A
 * ScrollSyncController on the recycler view lets a parent relay touch callbacks and header height.
 * setSearchParams must run before the view is created, because loadData reads albumId and the
 * callback reads keyword.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.AlbumListAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.LoadMoreListener;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback2;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollSyncController;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.protocol.controller.ProtocolCallback;
import com.tencent.qqmusiclocalplayer.protocol.controller.SingerAlbumController;
import com.tencent.qqmusiclocalplayer.ui.view.QtObservableRecyclerView;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class AlbumListFragment extends AlbumListFragment2 implements ScrollCallback {

    /**
     * Attached in bindViews only when the recycler view is a QtObservableRecyclerView; the
     * forwarding methods below call it either way.
     */
    private ScrollSyncController selectionHelper = new ScrollSyncController();

    /**
     * The load callback only appends to this list, so it keeps every album delivered so far,
     * across pages.
     */
    protected ArrayList<Album> albums = new ArrayList<>();
    /**
     * Created anew by each loadData call and released in onDestroyView; the callback and the
     * load-more listener do nothing while it is null.
     */
    protected SingerAlbumController loader;
    /**
     * albumId and keyword stay at 0 and empty until setSearchParams supplies them.
     */
    long albumId = 0L;
    String keyword = "";
    LoadMoreListener loadMoreListener = new AlbumListLoadMoreListener(this);
    private ProtocolCallback loadCallback = new AlbumListLoadCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before loadData starts the controller, so results are delivered to an
        // already bound list.
        View view = inflater.inflate(R.layout.fragment_detail_song_list, container, false);
        initLoader();
        bindViews(view);
        initDisplay();
        loadData();
        return view;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Scroll syncing only works with the observable recycler view; any other type skips the
        // attach.
        if (recyclerView instanceof QtObservableRecyclerView) {
            selectionHelper.attachRecyclerView(((QtObservableRecyclerView) recyclerView));
        }
    }

    public void setTouchCallback(ScrollCallback2 listener) {
        if (selectionHelper != null) {
            selectionHelper.setCallback(listener);
        }
    }

    @Override
    public void onItemsSwapped(int dx, int dy) {
        if (selectionHelper != null) {
            selectionHelper.scrollToOffset(dx, dy);
        }
    }

    public void setSelectionMode(int height) {
        if (selectionHelper != null) {
            selectionHelper.setPaddingTop(height);
        }
    }

    @Override
    public void refreshItem(int offset) {
        if (selectionHelper != null) {
            // Passes the fragment's root view along with the offset.
            selectionHelper.onChildAttached(offset, getView());
        }
    }

    @Override
    protected boolean isSectionHeaderEnabled() {
        return false;
    }

    @Override
    protected AbsMultiSelectAdapter createAdapter() {
        AlbumListAdapter albumListAdapter = new AlbumListAdapter(getActivity(), recyclerView);
        // The load-more listener is what pages in more albums; the label is the text shown on the
        // footer.
        albumListAdapter.setHeader(true, viewMode);
        albumListAdapter.setLoadMoreListener(loadMoreListener);
        albumListAdapter.setLoadMoreText(getString(R.string.online_button_message_load));
        return albumListAdapter;
    }

    @Override
    protected void loadData() {
        // albumId is read only here, so changing it later has no effect until loadData runs again.
        loader = new SingerAlbumController(getActivity(), albumId);
        loader.setCallback(loadCallback);
        loader.startLoad();
    }

    public void setSearchParams(String keyword, long albumId) {
        this.keyword = keyword;
        this.albumId = albumId;
    }

    @Override
    protected void initDisplay() {
    }

    @Override
    protected void initLoader() {
    }

    @Override
    protected void bindAdapter() {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loader != null) {
            loader.release();
        }
    }

    @Override
    protected int getSpanCount() {
        // Always one column, unlike the configurable grid of the playlist list.
        return 1;
    }

}
