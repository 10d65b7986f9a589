/*
 * Lists one artist's albums in a page whose scrolling is synced through a ScrollSyncController.
 * onCreateView runs the superclass steps in order: loader, view binding, display setup (empty
 * here) and data loading. bindViews hooks the controller to the recycler view when it is
 * observable. The ScrollCallback methods and setters forward the scroll position, header padding
 * and scroll callback to that controller. The artist id picks the cache slot.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.SingerDetailAlbumAdapter;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollCallback2;
import com.tencent.qqmusiclocalplayer.app.rescan.ScrollSyncController;
import com.tencent.qqmusiclocalplayer.ui.view.QtObservableRecyclerView;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class SongListFragment2 extends AlbumListFragment2 implements ScrollCallback {

    private long artistId = 0;

    private ScrollSyncController listAdapter = new ScrollSyncController();

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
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
        // Only a QtObservableRecyclerView is attached to the controller.
        if (this.recyclerView instanceof QtObservableRecyclerView) {
            listAdapter.attachRecyclerView((QtObservableRecyclerView) this.recyclerView);
        }

    }

    public void setItemListener(ScrollCallback2 selectionListener) {
        if (this.listAdapter != null) {
            this.listAdapter.setCallback(selectionListener);
        }
    }

    /**
     * Left empty, so the superclass display setup does not run for this page.
     */
    @Override
    protected void initDisplay() {
    }

    @Override
    public void onItemsSwapped(int index, int offset) {
        if (this.listAdapter != null) {
            this.listAdapter.scrollToOffset(index, offset);
        }
    }


    public void setHeaderOffset(int headerOffset) {
        if (this.listAdapter != null) {
            this.listAdapter.setPaddingTop(headerOffset);
        }
    }

    @Override
    public void refreshItem(int headerOffset) {
        if (this.listAdapter != null) {
            this.listAdapter.onChildAttached(headerOffset, getView());
        }
    }

    @Override
    protected AbsMultiSelectAdapter createAdapter() {
        SingerDetailAlbumAdapter adapter = new SingerDetailAlbumAdapter();
        // The adapter is built with a header, using the view mode current at creation.
        adapter.setHeader(true, viewMode);
        return adapter;
    }

    public void setArtistId(long id) {
        this.artistId = id;
    }

    @Override
    protected int getCacheType() {
        // Adds artistId to 2^30 to give each artist its own cache type, e.g. id 5 gives
        // 1,073,741,829; ids of 2^30 or more wrap negative when narrowed to int.
        return (int) (1073741824L + artistId);
    }

}
