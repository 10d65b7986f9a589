/*
 * Holds one lyric line's text, start time, duration and optional per-word timings, and turns it
 * into LyricSegment pieces that fit a given width. layoutSegments makes one centred segment when
 * the text fits. It makes one uncentred segment when single-line mode is asked for. Otherwise it
 * lets TextSplitter wrap the text and gives each piece its own centring offsets and a word list
 * re-based to that piece's characters. copy() copies the fields into new lists that share the same
 * word and segment objects.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.line;

import android.graphics.Paint;

import com.tencent.qqmusiclocalplayer.ui.lyric.segment.LyricSegment;

import java.util.ArrayList;

public class LyricLine2 {

    public String text;
    public long startTime;
    public long duration;
    /**
     * Optional word timings, indexed by character positions in text; when null, every segment gets
     * a null word list.
     */
    public ArrayList<com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord> words;
    public ArrayList<LyricSegment> segments;

    public LyricLine2() {
        segments = new ArrayList<LyricSegment>();
    }

    /**
     * The copy gets new lists but holds the same LyricWord and LyricSegment objects, so changing
     * one of those objects shows in both lines.
     */
    public LyricLine2 copy() {
        LyricLine2 lyricline = new LyricLine2();
        lyricline.text = text;
        lyricline.duration = duration;
        lyricline.startTime = startTime;
        if (words != null) {
            lyricline.words = new ArrayList<com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord>();
            lyricline.words.addAll(words);
        }
        lyricline.segments.addAll(segments);

        return lyricline;
    }

    public void layoutSegments(Paint paint, Paint highlightPaint, int maxWidth, boolean isSingLine, boolean noOffset) {
        int wordsIndex = 0;
        int wordTimeOffset = 0;
        int charIndex = 0;
        int seg = 0;

        // Each layout replaces the previous segments instead of appending to them.
        segments.clear();

        // The fit test uses the normal paint, while the highlight offset below is measured with
        // the highlight paint, so the two offsets can differ when the paints differ in size.
        if ((int) paint.measureText(text) <= maxWidth) {
            // 一行能放下-----------------------------------------

            // 高亮偏移
            int highLightOffset = maxWidth - (int) highlightPaint.measureText(text) >> 1;
            // 正常偏移
            int normalOffset = maxWidth - (int) paint.measureText(text) >> 1;
            // With noOffset, text is left-aligned; otherwise each offset is half the free space,
            // because subtraction binds tighter than the shift: maxWidth 400 and text width 300
            // give (400 - 300) >> 1 = 50.
            if (noOffset) {
                normalOffset = 0;
                highLightOffset = 0;
            }
            LyricSegment lyricsegment = new LyricSegment(text, normalOffset, highLightOffset, words);
            segments.add(lyricsegment);

        } else if (isSingLine) {
            // 要求单行放下--------------------------------------------
            LyricSegment lyricsegment1 = new LyricSegment(text, 0, 0, words);
            segments.add(lyricsegment1);

        } else {
            // 拆分换行-------------------------------------------------
            ArrayList<com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord> arraylist = null;

            // If the split yields no lines, no segments are added and the line draws nothing.
            String[] lineArray = com.tencent.encoding.util.text.TextSplitter.splitLines(text, paint, maxWidth, maxWidth);
            int lineCount = lineArray.length;

            if (lineCount > 0) {
                for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
                    int highLightOffset = maxWidth - (int) highlightPaint.measureText(lineArray[lineIndex]) >> 1;
                    int normalOffset = maxWidth - (int) paint.measureText(lineArray[lineIndex]) >> 1;
                    if (noOffset) {
                        highLightOffset = normalOffset = 0;
                    }

                    if (words != null) {
                        // charIndex becomes the character position just past the end of this
                        // wrapped line; the line's own start is charIndex minus its length.
                        charIndex += lineArray[lineIndex].length();

                        arraylist = new ArrayList<com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord>();
                        // Words are consumed in order across lines; wordsIndex carries over, so
                        // each source word is visited by only one line's loop.
                        while (wordsIndex < words.size()) {
                            com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord lyricword = (com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord) words.get(wordsIndex);

                            // For the first word visited on a continuation line, wordTimeOffset
                            // records how far that word starts past the line start, and that
                            // distance is taken off every later index on this line.
                            if (lineIndex != 0 && seg == wordsIndex) {
                                wordTimeOffset = lyricword.startIndex - (charIndex - lineArray[lineIndex].length());
                            }

                            // A word whose range contains the line-end position is the boundary
                            // word: it is added with the line length as its second index, the walk
                            // moves past it, and the next line begins with the following word.
                            if (lyricword.startIndex <= charIndex && lyricword.endIndex >= charIndex) {
                                if (lineIndex == 0) {
                                    arraylist.add(new com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord(lyricword.startTime, lyricword.duration, lyricword.startIndex,
                                            lineArray[lineIndex].length()));
                                } else {
                                    arraylist.add(new com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord(lyricword.startTime, lyricword.duration, lyricword.startIndex
                                            - (charIndex - lineArray[lineIndex].length()) - wordTimeOffset, lineArray[lineIndex].length()));
                                }
                                wordsIndex++;
                                seg = wordsIndex;
                                break;
                            }

                            // On the first line, words that end before the break are kept as they
                            // are, because their indices already count from the start of the text.
                            if (lineIndex == 0) {
                                arraylist.add(lyricword);
                            } else {
                                // On later lines both indices are shifted back by the line start
                                // and by wordTimeOffset. For example, line start 6, a word at 7..9
                                // that opens the line gives offset 1, and its indices become 0..2.
                                arraylist.add(new com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord(lyricword.startTime, lyricword.duration, lyricword.startIndex
                                        - (charIndex - lineArray[lineIndex].length()) - wordTimeOffset, lyricword.endIndex - (charIndex - lineArray[lineIndex].length())
                                        - wordTimeOffset));
                            }
                            wordsIndex++;
                        }
                    }

                    LyricSegment lyricsegment2 = new LyricSegment(lineArray[lineIndex], normalOffset, highLightOffset, arraylist);
                    segments.add(lyricsegment2);
                }

            }
        }
    }

    public int getSegmentCount() {
        return segments.size();
    }

    public ArrayList<LyricSegment> getSegments() {
        return segments;
    }
    
}
