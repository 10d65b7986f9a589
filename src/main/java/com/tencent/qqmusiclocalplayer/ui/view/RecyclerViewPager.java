/*
 * Pages through a RecyclerView one item at a time: a PagerSnapHelper settles each drag or fling on
 * a page, and this class tracks which adapter position is current. Programmatic scrolls pass
 * through toAdapterPosition, which a subclass may remap, and update the current position right
 * away. A drag is noticed on its dragging state, and when scrolling goes idle the child nearest
 * the centre becomes current. Every change goes to the page listeners through setCurrent, and
 * changes the user made also go to the gesture listener.
 */
package com.tencent.qqmusiclocalplayer.ui.view;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that rests on one page at a time: a drag or fling snaps to the nearest page, and
 * page changes are reported to PageChangeListeners (all changes) and the GestureScrollListener
 * (changes the user made).
 */
public class RecyclerViewPager extends RecyclerView {
    private final List<PageChangeListener> pageListeners = new ArrayList<>();
    private GestureScrollListener gestureListener;
    private boolean singlePageFling;
    /**
     * Set when a drag begins, so that only the idle after a drag, not after a programmatic scroll,
     * picks the centre page.
     */
    private boolean dragged;
    /**
     * Holds the remapped adapter position, so getCurrentPosition returns lap-based positions in
     * the looping subclass.
     */
    private int currentPosition = 0;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The snap helper makes each scroll settle with one page centred.
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    public void addOnPageChangedListener(PageChangeListener listener) {
        pageListeners.add(listener);
    }

    public void removeOnPageChangedListener(PageChangeListener listener) {
        pageListeners.remove(listener);
    }

    public void setOnGestureScrollListener(GestureScrollListener listener) {
        gestureListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Adapter position as the caller names it; the looping pager maps it onto its laps. */
    protected int toAdapterPosition(int position) {
        return position;
    }

    @Override
    public void scrollToPosition(int position) {
        // The remapped value is both the scroll target and the stored position.
        position = toAdapterPosition(position);
        super.scrollToPosition(position);
        setCurrent(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        position = toAdapterPosition(position);
        super.smoothScrollToPosition(position);
        // The current position is updated as the smooth scroll starts, so listeners hear of the
        // change before the scroll settles.
        setCurrent(position);
    }

    /** Scrolls to a page as the user asked, e.g. with a previous/next button. */
    public void smoothScrollToPage(int position) {
        int old = currentPosition;
        smoothScrollToPosition(position);
        // onSwipe fires only when the position actually changed, for example from 5 to 6;
        // scrolling to the page already shown reports nothing.
        if (gestureListener != null && old != currentPosition) {
            gestureListener.onSwipe(old, currentPosition);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            dragged = true;
        } else if (state == SCROLL_STATE_IDLE && dragged) {
            dragged = false;
            int page = findCenterPosition();
            int old = currentPosition;
            // Page listeners hear of the change through setCurrent first, and then the gesture
            // listener gets onMove.
            if (page != NO_POSITION && page != old) {
                setCurrent(page);
                if (gestureListener != null) {
                    gestureListener.onMove(old, page);
                }
            }
        }
    }

    private int findCenterPosition() {
        int center = getWidth() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Compares horizontal centres only; for example, with a width of 1000 the centre is
            // 500, and a child centred at 700 beats one centred at 200. On a tie the earlier child
            // wins.
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        // NO_POSITION when there are no children, which the caller ignores.
        return best;
    }

    private void setCurrent(int position) {
        int old = currentPosition;
        currentPosition = position;
        if (old != position) {
            // Iterates over a copy, so a listener may add or remove listeners during its callback.
            for (PageChangeListener listener : new ArrayList<>(pageListeners)) {
                listener.onPageChanged(old, position);
            }
        }
    }

    /**
     * Drops all listeners; any scroll already running continues, but later page changes are
     * reported to no one.
     */
    public void release() {
        pageListeners.clear();
        gestureListener = null;
    }
}
