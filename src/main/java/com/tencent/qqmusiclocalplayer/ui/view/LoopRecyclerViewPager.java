package com.tencent.qqmusiclocalplayer.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.qqmusiclocalplayer.app.adapter.LoopPagerAdapter;

/**
 * A RecyclerViewPager without ends: its adapter is wrapped in a LoopPagerAdapter and it rests on a
 * lap in the middle of that range, so positions count on past the song count. A position below
 * the real count stands for that item in the current lap.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {
    private LoopPagerAdapter<?> loopAdapter;

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        loopAdapter = new LoopPagerAdapter(this, adapter);
        super.setAdapter(loopAdapter);
    }

    private int realCount() {
        return loopAdapter == null ? 0 : loopAdapter.getRealCount();
    }

    @Override
    protected int toAdapterPosition(int position) {
        int count = realCount();
        if (count == 0 || position < 0 || position >= count) {
            return position;
        }
        int current = getCurrentPosition();
        if (current < count) {
            current = middle(count);
        }
        return current - current % count + position;
    }

    private static int middle(int count) {
        int half = Integer.MAX_VALUE / 2;
        return half - half % count;
    }

    /** Moves to the middle lap, on the item the pager shows now. */
    public void resetPosition() {
        int count = realCount();
        if (count > 0) {
            scrollToPosition(middle(count) + getCurrentPosition() % count);
        }
    }
}
