package com.tencent.qqmusiclocalplayer.ui.animation;

import android.view.View;

/**
 * Gives a view's layout height a getter and setter, so an animator can change it.
 */
public class ViewWrapper {
    private final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public int getHeight() {
        return view.getLayoutParams().height;
    }

    public void setHeight(int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }
}
