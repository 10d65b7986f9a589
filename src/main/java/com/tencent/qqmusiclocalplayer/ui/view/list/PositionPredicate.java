package com.tencent.qqmusiclocalplayer.ui.view.list;

import android.support.v7.widget.RecyclerView;

/**
 * Tells a list decoration whether the row at an adapter position is skipped.
 */
public interface PositionPredicate {
    boolean test(int position, RecyclerView parent);
}
