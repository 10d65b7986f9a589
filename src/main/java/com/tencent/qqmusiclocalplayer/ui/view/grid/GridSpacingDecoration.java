/*
 * Sets each grid cell's four offsets from its adapter position, giving half the spacing on every
 * inner side and edgeSpacing on sides at the grid's border. Two neighbouring cells therefore sum
 * to one full spacing. It assumes every item fills one cell of a grid with columnCount columns.
 */
package com.tencent.qqmusiclocalplayer.ui.view.grid;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid, with an optional spacing at its outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private int columnCount;
    private int edgeSpacing;

    public GridSpacingDecoration(int spacing, int columnCount) {
        this.spacing = spacing;
        this.columnCount = columnCount;
    }

    public GridSpacingDecoration setEdgeSpacing(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
        return this;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, and a column count below 1, keep the offsets they came
        // with. The second check also avoids dividing by zero.
        if (position < 0 || columnCount < 1) {
            return;
        }
        int column = position % columnCount;
        outRect.left = column == 0 ? edgeSpacing : spacing / 2;
        outRect.right = column == columnCount - 1 ? edgeSpacing : spacing / 2;
        outRect.top = position < columnCount ? edgeSpacing : spacing / 2;
        // With 3 columns, 7 items, spacing 10 and edgeSpacing 4, position 6 is in row 2. The last
        // row is (7 - 1) / 3 = 2, so position 6 gets a bottom of 4 and a left of 4. Position 4
        // gets 5 on every side.
        outRect.bottom = position / columnCount == (state.getItemCount() - 1) / columnCount ? edgeSpacing : spacing / 2;
    }
}
