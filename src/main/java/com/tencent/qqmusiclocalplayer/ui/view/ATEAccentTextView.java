/*
 * A text view whose colour is set once, at construction, to the app's accent colour.
 */
package com.tencent.qqmusiclocalplayer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusiclocalplayer.util.AppUtil;

/**
 * A TextView in the theme's accent colour.
 */
public class ATEAccentTextView extends TextView {
    public ATEAccentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is read only here, so a later accent change does not reach a view that
        // already exists.
        setTextColor(AppUtil.getAccentColor(context));
    }
}
