/*
 * Stand-in for app-theme-engine's entry point ATE (com.afollestad.appthemeengine, served by JitPack only):
 * hands out the Config of a theme key and applies its colours to views.
 */
package com.afollestad.appthemeengine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.appthemeengine.util.TintHelper;

public final class ATE {

    private ATE() {
    }

    public static Config config(Context context, String key) {
        return new Config(context, key);
    }

    public static int accentColor(Context context, String key) {
        return Config.accentColor(context, key);
    }

    /**
     * Colours the view and its children by their String tags: "bg_primary_color", "bg_primary_color_dark",
     * "bg_accent_color", "text_primary_color", "text_accent_color", "tint_primary_color", "tint_accent_color"
     * (several joined by commas); ATE views take the accent colour.
     */
    public static void apply(View view, String key) {
        Context context = view.getContext();
        if (view.getTag() instanceof String) {
            for (String part : ((String) view.getTag()).split(",")) {
                applyTag(context, view, part.trim(), key);
            }
        }
        if (view instanceof ATEView) {
            ((ATEView) view).applyColor(Config.accentColor(context, key));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), key);
            }
        }
    }

    private static void applyTag(Context context, View view, String tag, String key) {
        int color;
        if (tag.endsWith("primary_color_dark")) {
            color = Config.primaryColorDark(context, key);
        } else if (tag.endsWith("primary_color")) {
            color = Config.primaryColor(context, key);
        } else if (tag.endsWith("accent_color")) {
            color = Config.accentColor(context, key);
        } else {
            return;
        }
        if (tag.startsWith("bg_")) {
            view.setBackgroundColor(color);
        } else if (tag.startsWith("text_") && view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (tag.startsWith("tint_") && view instanceof ImageView) {
            ImageView image = (ImageView) view;
            if (image.getDrawable() != null) {
                image.setImageDrawable(TintHelper.createTintedDrawable(image.getDrawable(), color));
            }
        }
    }

    /** A view of this stand-in that colours itself. */
    public interface ATEView {
        void applyColor(int color);
    }

    /** The theme key of the activity a view lives in, as its ATEActivity gives it. */
    public static String keyOf(Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof ATEActivity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof ATEActivity ? ((ATEActivity) context).getATEKey() : null;
    }
}
