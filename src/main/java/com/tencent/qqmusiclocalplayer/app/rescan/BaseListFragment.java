/*
 * Abstract RecyclerView list screen that subclasses complete by supplying a cache type, an
 * adapter, a span count and a data load. onCreateView runs initLoader, bindViews, initDisplay and
 * loadData in that order. The loader's listener reloads the data on every change, and handler
 * forwards its messages to onHandleMessage. ListEmptyObserver toggles the empty view after the
 * adapter's data changes. A span count of 1 or less gives a linear list with dividers; a larger
 * count gives a grid with spacing. Both decorations are built up front so that setSpanCount can
 * swap between them later.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.app.activity.MediaScannerActivity;
import com.tencent.qqmusiclocalplayer.app.adapter.AbsMultiSelectAdapter;
import com.tencent.qqmusiclocalplayer.app.adapter.SelectionListener2;
import com.tencent.qqmusiclocalplayer.business.folder.BaseFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderListener;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerLauncher;
import com.tencent.qqmusiclocalplayer.ui.view.divider.DividerBuilder;
import com.tencent.qqmusiclocalplayer.ui.view.grid.GridSpacingDecoration;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public abstract class BaseListFragment extends ThemedFragment {
    protected View emptyView;
    protected View errorView;
    protected View loadingView;
    protected TextView retryButton;
    public AbsMultiSelectAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Starts at 2 but is replaced by getSpanCount() in bindViews.
     */
    protected int spanCount;
    protected int listType;
    protected RecyclerView.ItemDecoration listDecoration;
    protected GridSpacingDecoration gridDecoration;
    public BaseFolderManager cacheLoader;
    protected boolean showEmpty;
    protected int viewMode;
    /**
     * Last scroll state seen by ListScrollListener, which reads it and writes it.
     */
    int scrollState;
    /**
     * Created in the constructor, so it exists before any view; BaseListHandler passes each
     * message to onHandleMessage.
     */
    public Handler handler;
    /**
     * Must be set through setItemListener before onCreateView, because bindViews hands it to the
     * adapter only once.
     */
    private SelectionListener2 itemListener;
    private RecyclerView.AdapterDataObserver adapterObserver;
    FolderListener dataListener;
    private View.OnClickListener retryListener;
    /**
     * Time of the last reported menu click, used by trackMenuItem for throttling.
     */
    private long lastMenuTime;

    public BaseListFragment() {
        this.handler = new BaseListHandler(this, this);
        this.spanCount = 2;
        this.showEmpty = true;
        this.viewMode = 0;
        this.scrollState = 0;
        this.adapterObserver = new ListEmptyObserver(this);
        this.dataListener = new ListDataListener(this);
        this.retryListener = new RetryClickListener(this);
        this.lastMenuTime = 0L;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        this.initLoader();
        this.bindViews(view);
        this.initDisplay();
        this.loadData();
        return view;
    }

    /**
     * Shows or hides the loading view; lists that load only on request start with it hidden.
     */
    protected void setLoadingState(boolean loading) {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.cacheLoader != null) {
            this.cacheLoader.removeListener(this.dataListener);
        }

    }

    public void setListType(int listType) {
        // Only stores the value; it takes effect through getCacheType the next time initLoader
        // runs, so it must be set before onCreateView.
        if (this.listType != listType) {
            this.listType = listType;
        }

    }

    protected void initLoader() {
        // Falls back to a FolderLoader when FolderManager returns no manager for this cache type;
        // 268435456 is passed to it unchanged as its type.
        this.cacheLoader = FolderManager.getFolder(this.getCacheType());
        if (this.cacheLoader == null) {
            this.cacheLoader = new FolderLoader(this, MusicApplication.getAppContext(), 268435456);
        }

        // Paired with removeListener in onDestroyView, so the loader stops calling loadData once
        // the view is gone and does not add a second listener when the view is created again.
        this.cacheLoader.addListener(this.dataListener);
    }

    protected void bindViews(View view) {
        this.emptyView = view.findViewById(R.id.view_empty);
        this.errorView = view.findViewById(R.id.view_error);
        this.retryButton = (TextView) view.findViewById(R.id.error_retry_button);
        this.loadingView = view.findViewById(R.id.loading_layout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        if (this.retryButton != null) {
            this.retryButton.setOnClickListener(this.retryListener);
        }

        // A result of 1 or less chooses LinearLayoutManager; anything larger chooses a grid with
        // that many columns.
        this.spanCount = this.getSpanCount();
        if (this.spanCount <= 1) {
            this.layoutManager = new LinearLayoutManager(this.getActivity());
        } else {
            this.layoutManager = new GridLayoutManager(this.getActivity(), this.spanCount);
        }

        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = this.createAdapter();
        this.adapter.setSelectionListener(this.itemListener);
        this.adapter.registerAdapterDataObserver(this.adapterObserver);
        // The divider is inset past the item's image: for example, a padding of 8 px and an image
        // of 48 px give 2*8 + 48 = 64 px of left margin.
        int itemPadding = 2 * this.getResources().getDimensionPixelOffset(R.dimen.linear_layout_list_item_padding);
        int dividerInset = itemPadding + this.getResources().getDimensionPixelSize(R.dimen.linear_layout_list_item_image_size);
        int dividerSize = this.getResources().getDimensionPixelSize(R.dimen.linear_layout_list_divider_size);
        DividerBuilder builder = new DividerBuilder(this.getActivity());
        builder = (DividerBuilder) builder.size(dividerSize);
        builder = (DividerBuilder) builder.color(this.getResources().getColor(AppUtil.getDividerColorRes()));
        builder = (DividerBuilder) builder.margin(dividerInset, 0);
        builder = (DividerBuilder) builder.sectionHeader(this.isSectionHeaderEnabled());
        // The divider builder receives the adapter so that section headers can be taken into
        // account when isSectionHeaderEnabled() returns true.
        RecyclerView.ItemDecoration divider = ((DividerBuilder) builder.adapter(this.adapter)).build();
        this.listDecoration = divider;
        int gridSpacing = this.getResources().getDimensionPixelOffset(R.dimen.grid_list_divider_size);
        GridSpacingDecoration grid = (new GridSpacingDecoration(gridSpacing, this.spanCount)).setEdgeSpacing(gridSpacing);
        this.gridDecoration = grid;
        // Only one of the two decorations is attached; the other is kept so that setSpanCount can
        // switch to it.
        if (this.spanCount <= 1) {
            this.recyclerView.addItemDecoration(this.listDecoration);
        } else {
            this.gridDecoration.setColumnCount(this.spanCount);
            this.recyclerView.addItemDecoration(this.gridDecoration);
        }

        this.recyclerView.setOnScrollListener(new ListScrollListener(this));
        // Called last, once the layout manager, adapter and decorations are ready.
        this.bindAdapter();
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        // Only a FastScrollRecyclerView has a popup and a thumb; its popup and thumb both take the
        // primary color. This runs from ThemedFragment.onViewCreated, after bindViews has set
        // recyclerView.
        if (this.recyclerView instanceof FastScrollRecyclerView) {
            ((FastScrollRecyclerView) this.recyclerView).setPopupBgColor(AppUtil.getPrimaryColor(this.getContext()));
            ((FastScrollRecyclerView) this.recyclerView).setThumbColor(AppUtil.getPrimaryColor(this.getContext()));
        }

    }

    protected void initDisplay() {
        this.setHasOptionsMenu(true);
    }

    protected boolean isSectionHeaderEnabled() {
        return false;
    }

    protected void setSpanCount(int spanCount) {
        // Passing the current count does nothing, so no layout manager is rebuilt.
        if (spanCount != this.spanCount) {
            this.spanCount = spanCount;
            this.onViewModeChanged(spanCount);
            // Both decorations are removed so that exactly one is attached afterwards, whichever
            // one was attached before.
            this.recyclerView.removeItemDecoration(this.listDecoration);
            this.recyclerView.removeItemDecoration(this.gridDecoration);
            if (this.spanCount <= 1) {
                this.layoutManager = new LinearLayoutManager(this.getActivity());
                this.recyclerView.addItemDecoration(this.listDecoration);
            } else {
                this.layoutManager = new GridLayoutManager(this.getActivity(), this.spanCount);
                this.gridDecoration.setColumnCount(this.spanCount);
                this.recyclerView.addItemDecoration(this.gridDecoration);
            }

            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter is bound again after the new layout manager is set.
            this.bindAdapter();
        }

    }

    protected void onRetry() {
    }

    protected void setErrorVisibility(int visibility) {
        if (this.errorView != null) {
            this.errorView.setVisibility(visibility);
        }

    }

    public void setItemListener(SelectionListener2 listener) {
        this.itemListener = listener;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every item, including ones handed on to super.
        this.trackMenuItem(item);
        switch (item.getItemId()) {
            case R.id.action_rescan:
                this.openScanner();
                break;
            case R.id.action_sound_effect:
                EqualizerLauncher.openSoundEffectSetting(this.getActivity());
                break;
            default:
                // Unmatched items go to the superclass, and its result is returned; the handled
                // items return true.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void scrollToTop() {
        // recyclerView is null until bindViews runs.
        if (this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }

    }

    private void openScanner() {
        Intent intent = new Intent(this.getActivity(), MediaScannerActivity.class);
        this.getActivity().startActivity(intent);
    }

    protected abstract int getCacheType();

    protected abstract AbsMultiSelectAdapter createAdapter();

    protected abstract void bindAdapter();

    protected abstract int getSpanCount();

    protected abstract void onPreload();

    protected abstract void onViewModeChanged(int spanCount);

    protected abstract void loadData();

    /**
     * Reached for every message on handler through BaseListHandler.
     */
    protected abstract void onHandleMessage(BaseListFragment fragment, Message message);

    // Reports a menu click at most once every 50 ms
    protected final void trackMenuItem(MenuItem item) {
        // lastMenuTime moves only when reportMenuItem returns true. For example, if a click at
        // 1000 ms is reported, a click at 1030 ms is skipped (30 ≤ 50) and a click at 1060 ms can
        // be reported.
        if (System.currentTimeMillis() - this.lastMenuTime > 50L && this.reportMenuItem(item)) {
            this.lastMenuTime = System.currentTimeMillis();
        }

    }

    /**
     * The base reports nothing, so trackMenuItem never updates the timestamp unless a subclass
     * overrides this.
     */
    protected boolean reportMenuItem(MenuItem item) {
        return false;
    }
}
