/*
 * Stand-in for app-theme-engine's views.ATESwitch (served by JitPack only): a SwitchCompat
 * tinted with the accent colour of its activity's theme key.
 */
package com.afollestad.appthemeengine.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;

public class ATESwitch extends android.support.v7.widget.SwitchCompat implements ATE.ATEView {

    public ATESwitch(Context context) {
        this(context, null);
    }

    public ATESwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColor(Config.accentColor(context, ATE.keyOf(context)));
    }

    @Override
    public void applyColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            setThumbTintList(ColorStateList.valueOf(color));
        }
    }
}
