package com.tencent.encoding.util.text;

import android.graphics.Paint;

import java.util.ArrayList;

public class TextSplitter {

    /**
     * Splits text into pieces that fit, drawn with paint: the first at most firstWidth wide, the
     * others at most width. The pieces joined give the text back; each holds at least one
     * character, so a character wider than the line still gets a piece of its own.
     */
    public static String[] splitLines(String text, Paint paint, int firstWidth, int width) {
        ArrayList<String> lines = new ArrayList<String>();
        int start = 0;
        while (text != null && start < text.length()) {
            int max = lines.isEmpty() ? firstWidth : width;
            int count = Math.max(1, paint.breakText(text, start, text.length(), true, max, null));
            lines.add(text.substring(start, start + count));
            start += count;
        }
        return lines.toArray(new String[0]);
    }
}
