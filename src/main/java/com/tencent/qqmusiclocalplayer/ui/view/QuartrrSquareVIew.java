package com.tencent.qqmusiclocalplayer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gradient mask laid over the top or bottom of a square cover: as wide as its parent and a quarter
 * as high.
 */
public class QuartrrSquareVIew extends View {

    public QuartrrSquareVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width / 4);
    }
}
