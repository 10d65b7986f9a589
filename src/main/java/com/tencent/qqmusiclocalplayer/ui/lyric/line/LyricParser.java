/*
 * Turns a song's lyric, translation or romanisation into a LyricLine. It first picks the inline
 * text or the file for the wanted kind, decrypts the text if it is a single hex string, and
 * unwraps a LyricContent attribute. It then splits the text into lines and parses it as line-timed
 * or word-timed lyric. LRC text gives a sorted, duration-filled lyric, or falls back to untimed
 * lines when it has no time tags.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.line;

import com.tencent.qqmusic.business.lyricnew.QRCDesDecrypt;
import com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj.LyricObject;
import com.tencent.storage.PathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a LyricObject's lyric (its text, else its file) into a LyricLine.
 * LRC: "[mm:ss.xx]text", several time tags may share one text; "[offset:ms]" moves the lines
 * earlier by ms (later when negative); other "[tag:value]" lines are metadata; text without any
 * time tag is an untimed lyric (type 3). QRC (word-timed, type 2): "[start,duration]" then each word
 * followed by "(start,duration)", times in ms; a QRC file may wrap this in LyricContent="...".
 */
public class LyricParser {
    /**
     * Matches minutes and seconds, with an optional fraction after a dot or a colon.
     */
    private static final Pattern LRC_TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    /**
     * Tag names are letters only, so a time tag such as "[00:10]" never matches here.
     */
    private static final Pattern LRC_TAG = Pattern.compile("^\\[([a-zA-Z]+):(.*)\\]$");
    private static final Pattern QRC_LINE = Pattern.compile("^\\[(\\d+),(\\d+)\\](.*)$");
    private static final Pattern QRC_WORD = Pattern.compile("\\((\\d+),(\\d+)\\)");
    private static final Pattern QRC_CONTENT = Pattern.compile("LyricContent=\"([^\"]*)\"");
    /**
     * A text made only of hex digits is treated as encrypted and is decrypted before parsing.
     */
    private static final Pattern HEX = Pattern.compile("^[0-9A-Fa-f]+$");

    /** Returns null when there is no text or nothing in it could be read. */
    public static LyricLine parse(LyricObject object, boolean isTrans, boolean isQrc, boolean isRoma) {
        String text;
        // Romanisation wins over translation, and translation wins over QRC when several flags are
        // set.
        if (isRoma) {
            text = readText(object.getRomaText(), object.getRomaPath());
        } else if (isTrans) {
            text = readText(object.getTransText(), object.getTransPath());
        } else if (isQrc) {
            text = readText(object.getLyricText(), object.getQrcPath());
        } else {
            text = readText(object.getLyricText(), object.getLrcPath());
        }
        if (text == null) {
            return null;
        }
        text = text.trim();
        if (HEX.matcher(text).matches()) {
            text = QRCDesDecrypt.getInstance().doDecryptionLyric(text);
            if (text == null) {
                return null;
            }
        }
        // Only the first LyricContent attribute is used; any text outside it is dropped.
        Matcher content = QRC_CONTENT.matcher(text);
        if (content.find()) {
            text = content.group(1);
        }
        // Romanisation uses the same word-timed format as QRC.
        return isQrc || isRoma ? parseQrc(text) : parseLrc(text);
    }

    private static String readText(String text, String path) {
        // Inline text takes priority; the file is read only when no text is held.
        if (text != null) {
            return text;
        }
        byte[] data = PathUtils.readBytes(path);
        return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static LyricLine parseLrc(String text) {
        int offset = 0;
        ArrayList<LyricLine2> timed = new ArrayList<LyricLine2>();
        ArrayList<LyricLine2> untimed = new ArrayList<LyricLine2>();
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            Matcher time = LRC_TIME.matcher(line);
            int end = 0;
            ArrayList<Long> starts = new ArrayList<Long>();
            // Only time tags that follow each other from the start of the line count; a tag that
            // appears after some text ends the loop and stays part of the text.
            while (time.find() && time.start() == end) {
                long ms = Long.parseLong(time.group(1)) * 60000 + Long.parseLong(time.group(2)) * 1000;
                String fraction = time.group(3);
                if (fraction != null) {
                    // ".5" is 500 ms, ".05" 50 ms, ".005" 5 ms
                    ms += Long.parseLong((fraction + "00").substring(0, 3));
                }
                // For example, "[01:02.5]" gives 60000 + 2000 + 500 = 62500 ms.
                starts.add(ms);
                end = time.end();
            }
            if (!starts.isEmpty()) {
                for (long start : starts) {
                    LyricLine2 lyricLine = new LyricLine2();
                    lyricLine.startTime = start;
                    // A line with several time tags is added once per tag, each copy with the same
                    // text.
                    lyricLine.text = line.substring(end).trim();
                    timed.add(lyricLine);
                }
                continue;
            }
            Matcher tag = LRC_TAG.matcher(line);
            if (tag.matches()) {
                if ("offset".equalsIgnoreCase(tag.group(1))) {
                    try {
                        // "[offset:+500]" gives 500, which is stored negated at 326; a value that
                        // is not a number resets the offset to 0.
                        offset = Integer.parseInt(tag.group(2).trim().replace("+", ""));
                    } catch (NumberFormatException e) {
                        offset = 0;
                    }
                }
            } else if (line.length() > 0) {
                LyricLine2 lyricLine = new LyricLine2();
                lyricLine.text = line;
                untimed.add(lyricLine);
            }
        }
        // Once any timed line exists, the untimed lines are dropped.
        if (!timed.isEmpty()) {
            // Repeated time tags can produce lines out of order, so the lines are sorted before
            // update computes each duration as the gap to the next start.
            Collections.sort(timed, new LyricLineComparator());
            LyricLine lyric = new LyricLine(1, -offset, timed);
            lyric.update();
            return lyric;
        }
        return untimed.isEmpty() ? null : new LyricLine(3, 0, untimed);
    }

    private static LyricLine parseQrc(String text) {
        ArrayList<LyricLine2> lines = new ArrayList<LyricLine2>();
        for (String raw : text.split("\r?\n")) {
            Matcher head = QRC_LINE.matcher(raw.trim());
            if (!head.matches()) {
                continue;
            }
            LyricLine2 line = new LyricLine2();
            // A digit run too long for a long throws a NumberFormatException, and this method does
            // not catch it.
            line.startTime = Long.parseLong(head.group(1));
            line.duration = Long.parseLong(head.group(2));
            line.words = new ArrayList<LyricWord>();
            StringBuilder sb = new StringBuilder();
            String body = head.group(3);
            Matcher word = QRC_WORD.matcher(body);
            int from = 0;
            // Each word is the text before its marker; for example, "Hel(1000,300)lo(1300,400)"
            // gives the text "Hello" and the words [0,3) and [3,5).
            while (word.find()) {
                int startIndex = sb.length();
                sb.append(body, from, word.start());
                line.words.add(new LyricWord(Long.parseLong(word.group(1)), Long.parseLong(word.group(2)),
                        startIndex, sb.length()));
                from = word.end();
            }
            // Text after the last marker joins the line but belongs to no word.
            sb.append(body.substring(from));
            line.text = sb.toString();
            lines.add(line);
        }
        // Null when no line had a "[start,duration]" head.
        if (lines.isEmpty()) {
            return null;
        }
        Collections.sort(lines, new LyricLineComparator());
        return new LyricLine(2, 0, lines);
    }
}
