/*
 * Feeds hand-written lyric files to LyricParser after a LyricObject has loaded them the way the
 * loader finds them. LRC files go beside the song in a temporary folder, and QRC files go at the
 * path LyricObject gives. The tests cover how time tags, fractions and offsets are read, how lines
 * are sorted and their durations derived, text without time tags, and how word times and character
 * ranges are kept in QRC.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricParser;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricWord;
import com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj.LyricObject;
import com.tencent.storage.PathUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The lyric parser's rules, on lyric files found as the lyric loader finds them: LRC time tags and
 * offset, untimed text, QRC words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The lyric object of a song whose .lrc beside it holds text, loaded as the loader loads it. */
    private LyricObject besideSong(String text) throws Exception {
        File song = folder.newFile("Title.mp3");
        PathUtils.writeString(new File(folder.getRoot(), "Title.lrc").getPath(), text);
        SongInfo info = new SongInfo(1, 0);
        info.setName("Title");
        info.setFilePath(song.getPath());
        LyricObject object = new LyricObject(info);
        object.load(false, false, true);
        return object;
    }

    @Test
    public void lrcTimeTagsSortSharedLinesAndOffset() throws Exception {
        // Includes a metadata tag, a +500 offset, one line with two time tags and a one-digit
        // fraction.
        LyricObject object = besideSong("[ti:Title]\n[offset:+500]\n[00:12.50][01:02.05]chorus\n[00:03.2]first\n");
        LyricLine lyric = LyricParser.parse(object, false, object.isLocalLyric(), false);
        // Type 1 is what the parser reports for time-tagged LRC.
        assertEquals(1, lyric.type);
        // The sign of the [offset:+500] tag is flipped: it is stored as -500.
        assertEquals(-500, lyric.offset);
        // Both time tags on "chorus" yield a line each, so three text lines in total, sorted by
        // start time.
        assertEquals(3, lyric.lines.size());
        // A one-digit fraction counts as tenths: 00:03.2 becomes 3200 ms.
        assertEquals(3200, lyric.lines.get(0).startTime);
        assertEquals("first", lyric.lines.get(0).text);
        assertEquals(12500, lyric.lines.get(1).startTime);
        // A line lasts until the next one starts: 12500 - 3200 = 9300.
        assertEquals(9300, lyric.lines.get(0).duration);
        // A two-digit fraction counts as hundredths: 01:02.05 becomes 62000 + 50 = 62050 ms.
        assertEquals(62050, lyric.lines.get(2).startTime);
        assertEquals("chorus", lyric.lines.get(2).text);
    }

    @Test
    public void textWithoutTimeTagsIsUntimed() throws Exception {
        LyricObject object = besideSong("[ar:Singer]\nline one\nline two\n");
        LyricLine lyric = LyricParser.parse(object, false, false, false);
        // Type 3 marks untimed text. The [ar:] tag does not become a line, so "line two" sits at
        // index 1.
        assertEquals(3, lyric.type);
        assertEquals("line two", lyric.lines.get(1).text);
        // A file holding only a metadata tag parses to null rather than to an empty lyric.
        assertNull(LyricParser.parse(besideSong2("[ar:Singer]\n"), false, false, false));
    }

    /**
     * Deletes and recreates the temporary folder so that besideSong can create Title.mp3 again.
     */
    private LyricObject besideSong2(String text) throws Exception {
        folder.delete();
        folder.create();
        return besideSong(text);
    }

    @Test
    public void qrcWordsKeepTheirTimesAndCharacterRanges() throws Exception {
        SongInfo info = new SongInfo(2, 0);
        info.setName("Song");
        info.setSinger("Singer");
        info.setFilePath(new File(folder.getRoot(), "Song.mp3").getPath());
        LyricObject probe = new LyricObject(info);
        // The QRC path comes from LyricObject, so its directories may not exist yet and are
        // created here.
        new File(probe.getQrcPath()).getParentFile().mkdirs();
        // A line header gives a start and a duration, each following word gives its own start and
        // duration, and the LyricContent attribute carries the whole lyric.
        PathUtils.writeString(probe.getQrcPath(), "<?xml version=\"1.0\"?><QrcInfos><Lyric_1 LyricType=\"1\" LyricContent=\"[ti:Song]\n"
                + "[1000,1500]Hel(1000,500)lo (1500,300)you(1800,700)\n\"/></QrcInfos>");
        LyricObject object = new LyricObject(info);
        object.load(true, false, false);
        LyricLine lyric = LyricParser.parse(object, false, object.isLocalLyric(), false);
        // Type 2 is what the parser reports for word-timed QRC.
        assertEquals(2, lyric.type);
        // The word timings are stripped and the words joined, so the line text reads "Hello you".
        assertEquals("Hello you", lyric.lines.get(0).text);
        // The line duration comes from the header [1000,1500].
        assertEquals(1500, lyric.lines.get(0).duration);
        LyricWord second = lyric.lines.get(0).words.get(1);
        assertEquals(1500, second.startTime);
        assertEquals(300, second.duration);
        // startIndex and endIndex are character offsets into the line text: "lo " covers 3 to 6 of
        // "Hello you".
        assertEquals("lo ", "Hello you".substring(second.startIndex, second.endIndex));
        // Deleted by hand, since the TemporaryFolder rule only removes files under its own root.
        new File(probe.getQrcPath()).delete();
    }
}
