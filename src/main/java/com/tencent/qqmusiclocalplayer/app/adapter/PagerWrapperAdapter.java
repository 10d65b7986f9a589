package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusiclocalplayer.ui.view.RecyclerViewPager;

// This is generic, and can be used to wrap any adapter in order to use it inside a RecyclerViewPager
public class PagerWrapperAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Wrapped adapter. Every call below is delegated to it.
     */
    public RecyclerView.Adapter<VH> adapter;
    private final RecyclerViewPager pager;

    public PagerWrapperAdapter(RecyclerViewPager pager, RecyclerView.Adapter<VH> adapter) {
        this.adapter = adapter;
        this.pager = pager;

        // This goes through the override below, so the wrapper and the wrapped adapter both take
        // the setting read from the wrapped adapter's d().
        setHasStableIds(this.adapter.d());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Each override in this group runs the base implementation first and then passes the same
     * argument to the wrapped adapter, so both receive every call.
     */
    @Override
    public void a(RecyclerView.AdapterDataObserver observer) {
        super.a(observer);
        adapter.a(observer);
    }

    @Override
    public void b(RecyclerView.AdapterDataObserver observer) {
        super.b(observer);
        adapter.b(observer);
    }

    @Override
    public void a(VH holder) {
        super.a(holder);
        adapter.a(holder);
    }

    @Override
    public boolean onFailedToRecycleView(VH holder) {
        return adapter.onFailedToRecycleView(holder);
    }

    @Override
    public void c(VH holder) {
        super.c(holder);
        adapter.c(holder);
    }

    @Override
    public void d(VH holder) {
        super.d(holder);
        adapter.d(holder);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        super.a(recyclerView);
        adapter.a(recyclerView);
    }

    @Override
    public void b(RecyclerView recyclerView) {
        super.b(recyclerView);
        adapter.b(recyclerView);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // Delegating first lets the size set below override whatever layout params the wrapped
        // adapter's bind left on the view.
        adapter.onBindViewHolder(holder, position);

        // Set this item view to be the size of the viewpager
        final View itemView = holder.itemView;
        ViewGroup.LayoutParams layoutParams;
        // A view without params gets MATCH_PARENT on both axes. Otherwise only one axis is forced,
        // chosen by the layout manager's f(), and the other axis keeps its value.
        if (itemView.getLayoutParams() == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = itemView.getLayoutParams();
            if (pager.getLayoutManager().f()) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        // Set again even when the existing params object was edited in place, so the view applies
        // the change.
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        adapter.setHasStableIds(hasStableIds);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }
}
