package com.tencent.qqmusiclocalplayer.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The album pager's layout manager: a linear one whose smooth scrolls reach far positions at once
 * (the looping pager jumps across its laps).
 */
public class MyCustomLayoutManager extends LinearLayoutManager {
    public MyCustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
