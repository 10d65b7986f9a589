/*
 * Stand-in for app-theme-engine's Config (com.afollestad.appthemeengine, served by JitPack only):
 * the colours and theme of one theme key, kept in SharedPreferences, with the builder calls the app makes.
 */
package com.afollestad.appthemeengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public final class Config {

    private static final String PREFS = "app_theme_engine";
    private static final String CHANGED = "values_changed";

    private final Context context;
    private final String key;
    private final SharedPreferences.Editor editor;

    Config(Context context, String key) {
        this.context = context;
        this.key = key;
        this.editor = prefs(context).edit();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String name(String key, String value) {
        return key + "." + value;
    }

    public boolean isConfigured() {
        return prefs(context).getBoolean(name(key, "configured"), false);
    }

    public Config activityTheme(int styleRes) {
        editor.putInt(name(key, "activity_theme"), styleRes);
        return this;
    }

    public Config primaryColor(int color) {
        editor.putInt(name(key, "primary_color"), color);
        if (!prefs(context).contains(name(key, "primary_color_dark"))) {
            editor.putInt(name(key, "primary_color_dark"), darker(color));
        }
        return this;
    }

    public Config primaryColorRes(int colorRes) {
        return primaryColor(context.getResources().getColor(colorRes));
    }

    public Config primaryColorDark(int color) {
        editor.putInt(name(key, "primary_color_dark"), color);
        return this;
    }

    public Config accentColor(int color) {
        editor.putInt(name(key, "accent_color"), color);
        return this;
    }

    public Config accentColorRes(int colorRes) {
        return accentColor(context.getResources().getColor(colorRes));
    }

    public Config coloredNavigationBar(boolean colored) {
        editor.putBoolean(name(key, "colored_nav_bar"), colored);
        return this;
    }

    public Config usingMaterialDialogs(boolean using) {
        editor.putBoolean(name(key, "using_material_dialogs"), using);
        return this;
    }

    public void commit() {
        editor.putBoolean(name(key, "configured"), true).commit();
    }

    public static int activityTheme(Context context, String key) {
        return prefs(context).getInt(name(key, "activity_theme"), 0);
    }

    public static int primaryColor(Context context, String key) {
        return prefs(context).getInt(name(key, "primary_color"), Color.parseColor("#455A64"));
    }

    public static int primaryColorDark(Context context, String key) {
        return prefs(context).getInt(name(key, "primary_color_dark"), darker(primaryColor(context, key)));
    }

    public static int accentColor(Context context, String key) {
        return prefs(context).getInt(name(key, "accent_color"), Color.parseColor("#263238"));
    }

    public static boolean coloredNavigationBar(Context context, String key) {
        return prefs(context).getBoolean(name(key, "colored_nav_bar"), false);
    }

    /** Records that the values of this key changed, so that themed activities created before rebuild themselves. */
    public static void markChanged(Context context, String key) {
        prefs(context).edit().putLong(name(key, CHANGED), System.currentTimeMillis()).commit();
    }

    static long changedTime(Context context, String key) {
        return prefs(context).getLong(name(key, CHANGED), -1);
    }

    static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.85f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
