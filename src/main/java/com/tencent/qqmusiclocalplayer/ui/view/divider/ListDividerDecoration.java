/*
 * Gives each row that passes hasDivider a bottom offset of the builder's size, and draws a
 * rectangle of that height across the list's padded width, less the builder's margins, in the
 * space that offset reserves. getItemOffsets and onDraw both call hasDivider, so space and line
 * always agree for a row.
 */
package com.tencent.qqmusiclocalplayer.ui.view.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.qqmusiclocalplayer.ui.view.list.PositionPredicate;
import com.tencent.qqmusiclocalplayer.ui.view.recycler.FooterItemChecker;

/**
 * Horizontal line under each list row, inset by the builder's margins. No line goes under the
 * section header (first row), the footer rows the adapter names, the rows the predicate skips,
 * or, unless asked for, the last row.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final DividerBuilder builder;

    ListDividerDecoration(DividerBuilder builder) {
        this.builder = builder;
        paint.setColor(builder.color);
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view with no adapter
        // position, such as one being removed. Such a view gets no divider.
        if (position < 0 || (builder.sectionHeader && position == 0)) {
            return false;
        }
        // With 10 items and showLastDivider off, position 9 gets no line.
        if (!builder.showLastDivider && position == parent.getAdapter().getItemCount() - 1) {
            return false;
        }
        FooterItemChecker footer = builder.adapter;
        PositionPredicate skip = builder.visibilityProvider;
        // Each check applies only when its object was set. A null checker or predicate skips
        // nothing.
        return (footer == null || !footer.isFooterItem(position, parent))
                && (skip == null || !skip.test(position, parent));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, so the line drawn under the row fills exactly the reserved
        // space.
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view), parent) ? builder.size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + builder.marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - builder.marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent.getChildAdapterPosition(child), parent)) {
                // Adding translationY makes the line follow a row that is being moved by an item
                // animation.
                int top = child.getBottom() + (int) child.getTranslationY();
                c.drawRect(left, top, right, top + builder.size, paint);
            }
        }
    }
}
