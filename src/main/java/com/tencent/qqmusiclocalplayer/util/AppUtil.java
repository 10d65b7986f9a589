/*
 * Static helpers for the app's look and for small chores. Theme colours come from the theme
 * engine's Config, read for the theme the night-mode setting picks. The contrast methods turn a
 * background colour into white with a role's alpha on dark backgrounds, or black with another
 * alpha on light ones. The rest covers default image resources, keyword highlighting, formatting,
 * Base64, URL and XML text helpers, a stored device id, operator codes, and activity and process
 * checks.
 */
package com.tencent.qqmusiclocalplayer.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;

import com.afollestad.appthemeengine.Config;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 应用通用工具：主题与颜色、默认图片、编码、设备与进程信息。
 * 主题名取决于夜间模式设置（"dark_theme" / "light_theme"），主题颜色从该主题的 ATE 配置读取。
 * 以某个背景色为参数的颜色方法，在深色背景上给出白色系，在浅色背景上给出黑色系。
 */
public class AppUtil {

    public static final String THEME_LIGHT = "light_theme";
    public static final String THEME_DARK = "dark_theme";

    /**
     * Name of the preferences file that holds the generated device id, and the key it is stored
     * under.
     */
    private static final String PREFS_DEVICE = "device_info";
    private static final String KEY_UUID = "uuid";

    // ---- 主题 ----

    public static boolean isNightTheme() {
        return AppSettings.getInstance().isNightTheme();
    }

    public static String getThemeName() {
        // Every method that takes no theme name goes through here, so they all follow the
        // night-mode setting at the moment of the call.
        return isNightTheme() ? THEME_DARK : THEME_LIGHT;
    }

    public static int getPrimaryColor(Context context) {
        return getPrimaryColorForTheme(context, getThemeName());
    }

    public static int getPrimaryColorForTheme(Context context, String themeName) {
        return Config.primaryColor(context, themeName);
    }

    public static int getPrimaryDarkColor(Context context, String themeName) {
        return Config.primaryColorDark(context, themeName);
    }

    public static int getAccentColor(Context context) {
        return Config.accentColor(context, getThemeName());
    }

    /** 搜索结果中关键字的颜色 */
    public static int getSearchHighlightColor(Context context) {
        return getAccentColor(context);
    }

    /** 当前主题的页面底色，作为主题下文字、图标颜色的对比基准 */
    public static int getThemeTextColor() {
        // Night mode gives a near-black opaque grey, and day mode gives white. The two text colour
        // methods below use this as the background to contrast against.
        return isNightTheme() ? 0xFF212121 : Color.WHITE;
    }

    /** 当前主题下的主要文字颜色 */
    public static int getPrimaryTextColor(Context context) {
        return getContrastOverlayColor(getThemeTextColor());
    }

    /** 当前主题下的次要文字颜色 */
    public static int getSearchOverlayColor() {
        return getContrastAltShadowColor(getThemeTextColor());
    }

    public static int getDividerColorRes() {
        return isNightTheme() ? R.color.divider_dark : R.color.divider_light;
    }

    /** 没有封面时专辑色块的颜色；themeName 为 null 时取当前主题 */
    public static int getAlbumDefaultPaletteColor(Context context, String themeName) {
        // Only the exact name THEME_DARK picks the dark colour. Any other name, including an
        // unknown one, gets the light colour.
        String theme = themeName == null ? getThemeName() : themeName;
        return context.getResources().getColor(THEME_DARK.equals(theme)
                ? R.color.album_default_palette_dark : R.color.album_default_palette_light);
    }

    // ---- 按背景色取对比色 ----

    public static boolean isDarkColor(int rgb) {
        // Weighted brightness in 0..1. Pure red gives 0.299 and counts as dark, while pure yellow
        // gives 0.886 and counts as light.
        double luminance = (0.299 * Color.red(rgb) + 0.587 * Color.green(rgb) + 0.114 * Color.blue(rgb)) / 255;
        return luminance < 0.5;
    }

    private static int contrast(int rgb, int whiteAlpha, int blackAlpha) {
        // The input's alpha is ignored, since Color.red, green and blue read only the colour
        // channels.
        return isDarkColor(rgb) ? Color.argb(whiteAlpha, 255, 255, 255) : Color.argb(blackAlpha, 0, 0, 0);
    }

    /** 主要文字 */
    public static int getContrastOverlayColor(int rgb) {
        // On a dark background this is opaque white. On a light one it is black at alpha 222,
        // about 87 percent.
        return contrast(rgb, 255, 222);
    }


    /** 次要文字 */
    public static int getContrastAltShadowColor(int rgb) {
        // Alpha 179 (about 70 percent) on dark backgrounds and 138 (about 54 percent) on light
        // ones.
        return contrast(rgb, 179, 138);
    }


    /** 弱化文字（如非当前歌词行） */
    public static int getContrastShadowColor(int rgb) {
        return contrast(rgb, 128, 97);
    }


    /** 选中状态的图标 */
    public static int getContrastHighlightColor(int rgb) {
        // Opaque white or opaque black, with nothing faded.
        return contrast(rgb, 255, 255);
    }

    public static int getIconColor(int rgb) {
        return contrast(rgb, 204, 138);
    }

    /** 分隔线、按下状态 */
    public static int getContrastPressedColor(int rgb) {
        // Alpha 31, about 12 percent, on either kind of background.
        return contrast(rgb, 31, 31);
    }

    /** 图片顶部的渐变遮罩，背景色的半透明版本 */
    public static int getMaskColor(int rgb) {
        // Keeps the colour's RGB and replaces its alpha with 0x99, so 0xFF336699 becomes
        // 0x99336699.
        return (rgb & 0x00FFFFFF) | 0x99000000;
    }

    // ---- 默认图片 ----

    public static int getAlbumIconRes() {
        return R.drawable.icon_album_default;
    }

    public static int getSingerIconRes() {
        return R.drawable.icon_singer_default;
    }

    public static int getDirectoryIconRes() {
        return R.drawable.icon_folder_default;
    }

    // ---- 文字 ----

    /** 把 &lt;em&gt; 标记的关键字标成高亮色 */
    public static CharSequence highlightKeyword(String text, Context context) {
        SpannableStringBuilder builder = HighlightUtil.buildHighlight(context, text);
        // When buildHighlight returns null, the text is shown as given, tags included.
        return builder == null ? text : builder;
    }

    /** Like highlightKeyword, with the &lt;em_1&gt; parts highlighted as well. */
    public static CharSequence highlightKeywordWithPlainTag(String text, Context context) {
        // Rewrites the em_1 tags to em tags, so both kinds get the same highlight.
        return highlightKeyword(text.replace("<em_1>", "<em>").replace("</em_1>", "</em>"), context);
    }

    /** 毫秒转为 mm:ss */
    public static String formatDuration(long millis) {
        // Negative values count as 0, and minutes do not wrap into hours. 125500 ms gives "02:05",
        // and 3700000 ms gives "61:40".
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String padTwoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        try {
            // Null input, blank text and numbers out of int range all end in the exception and
            // give the default.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** 进度条（500 格）上手指横向移动 dx 对应的格数，2000 像素对应整条 */
    public static int computeScrollStep(float x, float downX) {
        // Truncates toward zero, so a 400 px move gives 100 steps and a 3 px move gives 0.
        return (int) ((x - downX) / 2000.0f * 500);
    }

    public static String base64Encode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Android, so this branch returns the input unencoded
            // only in theory.
            return s;
        }
    }

    /** 无法解码时原样返回 */
    public static String base64Decode(String s) {
        if (s == null) {
            return null;
        }
        try {
            // Bad Base64 makes decode throw IllegalArgumentException, and then the input is
            // returned unchanged.
            return new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static String urlDecode(String s) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        // The ampersand is replaced first, so the ampersands the later replacements add are not
        // escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** 每次调用都不同的时间标记，用作搜索 id */
    public static String buildTimeSignature() {
        // Milliseconds followed by four random digits, e.g. 1234567890123 and 0042. Two calls in
        // the same millisecond can still collide, at one chance in 10000.
        return System.currentTimeMillis() + String.format(Locale.US, "%04d", (int) (Math.random() * 10000));
    }

    // ---- 设备与进程 ----

    /** 首次调用时生成并保存的设备 id */
    public static synchronized String getDeviceUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE);
        // Synchronized and written with commit, which blocks until the id is on disk. Two threads
        // in one process therefore cannot each create and return a different id.
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }

    private static String getNetworkOperator(Context context) {
        TelephonyManager tm = PhoneUtil.getTelephonyManager(context);
        String operator = tm == null ? null : tm.getNetworkOperator();
        // The operator string is the MCC (first three digits) followed by the MNC. Anything
        // shorter than 4 characters, or no telephony service, gives null.
        return operator == null || operator.length() < 4 ? null : operator;
    }

    /** 移动国家码，取不到时为 null */
    public static String getMccCode(Context context) {
        String operator = getNetworkOperator(context);
        return operator == null ? null : operator.substring(0, 3);
    }

    /** 移动网络码，取不到时为 null */
    public static String getMncDigit(Context context) {
        String operator = getNetworkOperator(context);
        return operator == null ? null : operator.substring(3);
    }

    public static boolean isActivityFinished(Activity activity) {
        // isDestroyed exists only from API 17, so older systems rely on isFinishing alone. A null
        // activity counts as finished.
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /** file:// 直接取路径，content:// 从媒体库查询文件路径 */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Reads the DATA column of the first row. An empty result, a null cursor or a
                // query error gives null, and the cursor is closed in every case.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            // Finds this process's own name by matching its pid in the running-process list.
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        // The main process is named after the package. If the name can't be found, getProcessName
        // returns null and this gives false.
        return TextUtils.equals(context.getPackageName(), getProcessName(context));
    }

    /** 播放服务运行在名字含 QQPlayerProcess 的进程 */
    public static boolean isPlayerProcess(Context context) {
        String name = getProcessName(context);
        return name != null && name.contains("QQPlayerProcess");
    }
}
