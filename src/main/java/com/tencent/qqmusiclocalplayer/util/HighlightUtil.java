/*
 * Turns a marked-up highlight string into styled text. StringUtils.parseHighlight yields the
 * display text and a map of start offsets to highlighted substrings. Each entry becomes a
 * foreground colour span in the app's search highlight colour. setHighlightText falls back to the
 * raw string whenever no styled text could be built.
 */
package com.tencent.qqmusiclocalplayer.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tencent.encoding.NamedStringMap;
import com.tencent.encoding.StringUtils;

import java.util.Iterator;
import java.util.Set;

/**
 * 高亮文本解析工具类
 */
public class HighlightUtil {
    public static void setHighlightText(Context context, TextView textView, String str) {
        SpannableStringBuilder stringBuilder = buildHighlight(context, str);
        // Null comes back for a null or empty string, or when span building threw. In those cases
        // the unparsed input is shown as it is.
        if(stringBuilder == null) {
            textView.setText(str);
        } else {
            textView.setText(stringBuilder);
        }
    }

    public static SpannableStringBuilder buildHighlight(Context context, String str) {
        return buildSpannable(str, AppUtil.getSearchHighlightColor(context));
    }

    private static SpannableStringBuilder buildSpannable(String str, int color) {
        SpannableStringBuilder builder = null;

        if (str != null && str.length() != 0) {
            NamedStringMap stringMap = StringUtils.parseHighlight(str);
            // The parsed name, not the input, is the text shown, so the spans' offsets refer to
            // this string.
            String newString = stringMap.name;

            try {
                builder = new SpannableStringBuilder(newString);

                // 进行颜色替换
                if (stringMap.entries != null && stringMap.entries.keySet().size() > 0) {
                    Set<Integer> keySet = stringMap.entries.keySet();
                    Iterator<Integer> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        Integer start = iterator.next();
                        String value = stringMap.entries.get(start);
                        // The span covers the highlighted substring's length from its start
                        // offset, so start 2 with value "ab" colours characters 2 to 3 (end 4,
                        // exclusive).
                        int end = start + value.length();
                        // Exclusive-exclusive flags stop the colour from spreading to text
                        // inserted at either edge.
                        builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                builder = null;
            }
        }
        return builder;
    }
}
