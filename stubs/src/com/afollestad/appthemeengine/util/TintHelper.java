/*
 * Stand-in for app-theme-engine's util.TintHelper (served by JitPack only): tints drawables and seek bars.
 */
package com.afollestad.appthemeengine.util;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.SeekBar;

public final class TintHelper {

    private TintHelper() {
    }

    public static Drawable createTintedDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return tinted;
    }

    public static void setTint(SeekBar seekBar, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            ColorStateList list = ColorStateList.valueOf(color);
            seekBar.setThumbTintList(list);
            seekBar.setProgressTintList(list);
        } else {
            seekBar.setThumb(createTintedDrawable(seekBar.getThumb(), color));
            seekBar.setProgressDrawable(createTintedDrawable(seekBar.getProgressDrawable(), color));
        }
    }
}
