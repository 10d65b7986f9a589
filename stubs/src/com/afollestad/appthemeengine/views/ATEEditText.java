/*
 * Stand-in for app-theme-engine's views.ATEEditText (served by JitPack only): a AppCompatEditText
 * tinted with the accent colour of its activity's theme key.
 */
package com.afollestad.appthemeengine.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;

public class ATEEditText extends android.support.v7.widget.AppCompatEditText implements ATE.ATEView {

    public ATEEditText(Context context) {
        this(context, null);
    }

    public ATEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColor(Config.accentColor(context, ATE.keyOf(context)));
    }

    @Override
    public void applyColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }
}
