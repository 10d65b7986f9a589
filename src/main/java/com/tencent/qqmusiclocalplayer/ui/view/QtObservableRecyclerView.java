package com.tencent.qqmusiclocalplayer.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

/**
 * List whose scrolling the detail headers follow (ScrollSyncController sets its callbacks).
 */
public class QtObservableRecyclerView extends ObservableRecyclerView {

    public QtObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
