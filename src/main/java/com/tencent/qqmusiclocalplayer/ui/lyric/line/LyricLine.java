package com.tencent.qqmusiclocalplayer.ui.lyric.line;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * A whole lyric: its lines in time order, its kind (type 1 line-timed LRC, 2 word-timed QRC,
 * 3 untimed text) and its time offset in ms, which the view subtracts from the playback time.
 */
public class LyricLine {
    public int type;
    public int offset;
    public final ArrayList<LyricLine2> lines = new ArrayList<LyricLine2>();

    public LyricLine(int type, int offset, ArrayList<LyricLine2> lines) {
        this.type = type;
        this.offset = offset;
        if (lines != null) {
            this.lines.addAll(lines);
        }
    }

    /** The number of lines (a translation matches its lyric when the counts agree). */
    public int getLineCount() {
        return lines.size();
    }

    /** The number of display segments of all lines, as last laid out. */
    public int getBlockCount() {
        int count = 0;
        for (LyricLine2 line : lines) {
            count += line.getSegmentCount();
        }
        return count;
    }

    public boolean isEmpty() {
        return lines.isEmpty();
    }

    public void clear() {
        lines.clear();
    }

    public void copyFrom(LyricLine other) {
        type = other.type;
        offset = other.offset;
        lines.clear();
        for (LyricLine2 line : other.lines) {
            lines.add(line.copy());
        }
    }

    public void layoutSegments(Paint highlightPaint, Paint paint, int width, boolean singleLine, boolean noOffset) {
        for (LyricLine2 line : lines) {
            line.layoutSegments(paint, highlightPaint, width, singleLine, noOffset);
        }
    }

    /** Sets each timed line's duration to run until the next line starts. */
    public void update() {
        if (type == 3) {
            return;
        }
        for (int i = 0; i + 1 < lines.size(); i++) {
            lines.get(i).duration = lines.get(i + 1).startTime - lines.get(i).startTime;
        }
    }
}
