package com.tencent.encoding;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class StringUtils {

    /** Highlighted words in search results come between these marks. */
    private static final String HIGHLIGHT_START = "<em>";
    private static final String HIGHLIGHT_END = "</em>";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** URL-encodes the text as UTF-8; null gives "". */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String replaceAllOccurrences(String s, String target, String replacement) {
        return s == null ? null : s.replace(target, replacement);
    }

    /** The sleep timer's time left on the settings row, as the timer screen shows it: 61000 gives "01:01". */
    public static String formatSize(long millis) {
        return formatTime(millis);
    }

    /** Milliseconds as "mm:ss": 61000 gives "01:01". */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Strips the highlight marks: name holds the plain text and entries maps each highlighted
     * part's start in it to the part. "a<em>bc</em>d" gives "abcd" and {1: "bc"}.
     */
    public static NamedStringMap parseHighlight(String s) {
        NamedStringMap result = new NamedStringMap();
        result.entries = new LinkedHashMap<Integer, String>();
        StringBuilder text = new StringBuilder();
        int pos = 0;
        while (s != null) {
            int start = s.indexOf(HIGHLIGHT_START, pos);
            int end = start < 0 ? -1 : s.indexOf(HIGHLIGHT_END, start);
            if (end < 0) {
                text.append(s.substring(pos));
                break;
            }
            text.append(s, pos, start);
            String part = s.substring(start + HIGHLIGHT_START.length(), end);
            if (!result.entries.containsKey(text.length())) {
                result.entries.put(text.length(), part);
            }
            text.append(part);
            pos = end + HIGHLIGHT_END.length();
        }
        result.name = text.toString();
        return result;
    }

    /** The activity that launches the app. */
    public static String getLauncherClassName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list != null && !list.isEmpty()) {
            return list.get(0).activityInfo.name;
        }
        return "";
    }

    /** The MIUI version name, or "" on other systems. */
    public static String getMiuiInfo() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object value = c.getMethod("get", String.class, String.class)
                    .invoke(null, "ro.miui.ui.version.name", "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether a network connection is up. */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The main process is the one whose name has no ":suffix". */
    public static boolean isInMainProcess() {
        String name = getProcessName();
        return name != null && name.indexOf(':') < 0;
    }

    /** This process's name, e.g. "pkg" or "pkg:service"; null when it cannot be read. */
    static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"));
            try {
                String line = reader.readLine();
                return line == null ? null : line.trim();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isMOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
