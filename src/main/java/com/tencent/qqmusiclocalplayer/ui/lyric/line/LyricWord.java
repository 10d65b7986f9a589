package com.tencent.qqmusiclocalplayer.ui.lyric.line;

/**
 * One timed word of a word-timed (QRC) line: its time span and its character range
 * [startIndex, endIndex) in the line's text.
 */
public class LyricWord {
    public final long startTime;
    public final long duration;
    public final int startIndex;
    public final int endIndex;

    public LyricWord(long startTime, long duration, int startIndex, int endIndex) {
        this.startTime = startTime;
        this.duration = duration;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
