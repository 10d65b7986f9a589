/*
 * Adds a load-more footer to the multi-select adapter. For linear layouts it also hooks a
 * LoadMoreScrollListener onto the RecyclerView in the constructor. The package-private paging
 * fields are left for that listener and for subclasses to read and update, and updateTitle clears
 * the loading flag.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 列表底部带有加载更多提示的Adapter。
 */
public abstract class LoadMoreAdapter<T> extends AbsMultiSelectAdapter<T> {

    boolean loading;
    int pageSize;
    LoadMoreListener loadMoreListener;
    int currentPage = 1;

    protected Context context;
    protected LayoutInflater layoutInflater;

    private RecyclerView recyclerView;
    int firstVisibleCount;

    public LoadMoreAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        // The layout manager must already be set when the adapter is constructed. With none, or
        // with one that is not a LinearLayoutManager (GridLayoutManager is one), this adapter adds
        // no scroll listener.
        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            this.recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, linearLayoutManager));
        }
    }

    @Override
    protected ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the view itself. The holder
        // is the shared ViewHolder, whose fields for views missing from this layout stay null.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_linear_load_more_item, parent, false);
        return new ViewHolder(this, view);
    }

    /**
     * 控制loading防重复
     */
    public void updateTitle() {
        loading = false;
    }

    /**
     * 滚动加载更多监听事件
     *
     * @see LoadMoreListener
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
