/*
 * An image view that takes a colour through applyColor and tints its image with it.
 */
package com.tencent.qqmusiclocalplayer.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.afollestad.appthemeengine.ATE;

/**
 * An ImageView tinted with the theme's accent colour.
 */
public class ATEAccentImageView extends ImageView implements ATE.ATEView {
    public ATEAccentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyColor(int color) {
        // SRC_IN keeps the image's alpha and replaces its colour, so the icon's shape stays and
        // its colour becomes the given one.
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
