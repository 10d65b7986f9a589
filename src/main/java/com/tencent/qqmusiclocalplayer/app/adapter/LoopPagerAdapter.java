/*
 * Wraps another adapter so a pager can scroll endlessly: it reports Integer.MAX_VALUE items and
 * maps every position back into the wrapped adapter's range before asking for view type, id or
 * binding.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.widget.RecyclerView;

import com.tencent.qqmusiclocalplayer.ui.view.RecyclerViewPager;

public class LoopPagerAdapter<VH extends RecyclerView.ViewHolder> extends
        PagerWrapperAdapter<VH> {

    public LoopPagerAdapter(RecyclerViewPager recyclerViewPager,
            RecyclerView.Adapter<VH> adapter) {
        super(recyclerViewPager, adapter);
    }

    public int getRealCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(toRealPosition(i));
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(toRealPosition(i));
    }

    @Override
    public void onBindViewHolder(VH vh, int i) {
        super.onBindViewHolder(vh, toRealPosition(i));
    }

    /**
     * Wraps by modulo; for example, 3 real items and position 7 give 1. With no real items, every
     * position maps to 0.
     */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }

        if (position >= realCount) {
            position = position % realCount;
        }
        return position;
    }
}
