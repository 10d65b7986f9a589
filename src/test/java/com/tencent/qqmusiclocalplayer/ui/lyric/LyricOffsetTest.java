/*
 * Loads a lyric the way the app does: a temporary folder holds an empty song file with a .lrc file
 * of the same name beside it, and a minimal AbstractLyricLoader subclass loads it. The test sets
 * an offset and releases the loader, which writes the offset to the .off file. A second loader
 * reads the offset back. submitCacheTask then clears the cache: the .off file is gone,
 * LyricObjectManager hands out a new object, and a third load starts at offset 0 but still finds
 * the lyric beside the song.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.CurrentLyricLoadManager;
import com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj.LyricObject;
import com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj.LyricObjectManager;
import com.tencent.storage.PathUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * A loaded lyric's time offset is kept in its .off file and read back with the lyric; clearing the
 * lyric cache drops the loaded lyrics and the cached files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricOffsetTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only the abstract progress hook is implemented, as a no-op; the test reads the state through
     * getState instead.
     */
    static class Loader extends AbstractLyricLoader {
        Loader(SongInfo song) {
            super(song);
        }

        @Override
        protected void onStateChanged(int progress) {
        }
    }

    @Test
    public void offsetIsSavedToItsFileAndReadBackUntilTheCacheIsCleared() throws Exception {
        File songFile = folder.newFile("Title.mp3");
        // Two timed lines, so a successful load yields exactly two lines.
        PathUtils.writeString(new File(folder.getRoot(), "Title.lrc").getPath(), "[00:01.00]one\n[00:02.00]two\n");
        SongInfo song = new SongInfo(1, 0);
        song.setName("Title");
        song.setSinger("Singer");
        song.setFilePath(songFile.getPath());

        Loader loader = new Loader(song);
        // Assertions follow at once, so this load completes before doLoad returns.
        loader.doLoad(false);
        assertEquals(70, loader.getState());
        assertEquals(2, loader.getLyric().lines.size());
        loader.offset = 300;
        // release writes the offset to the .off file as plain decimal text, here "300".
        loader.release();
        String offFile = LyricFileNames.getOffLyricPath(song);
        assertEquals("300", new String(PathUtils.readBytes(offFile)));

        Loader again = new Loader(song);
        again.doLoad(false);
        assertEquals(300, again.offset);
        // true makes obtain return the cached object; it is kept so that after the clear the test
        // can check a different object comes back.
        LyricObject cached = LyricObjectManager.obtain(song, again, true);

        // The checks right after this call show the clear completes before it returns.
        CurrentLyricLoadManager.submitCacheTask();
        assertFalse(new File(offFile).exists());
        assertNotSame(cached, LyricObjectManager.obtain(song, again, true));
        Loader afterClear = new Loader(song);
        afterClear.doLoad(false);
        // The offset is back to 0 because the .off file was deleted. The lyric is still found
        // because the .lrc beside the song is not part of the cache.
        assertEquals(0, afterClear.offset);
        assertTrue(afterClear.getLyric() != null);
    }
}
