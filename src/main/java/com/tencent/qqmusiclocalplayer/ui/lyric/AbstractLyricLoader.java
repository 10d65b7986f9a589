/*
 * Runs lyric loading for one song through an integer state machine and exposes the parsed primary,
 * translated and romanized lines. loadAsync sets state 20 and submits a LyricLoadTask, whose
 * doLoad obtains a LyricObject and either starts its load or reacts to its current state. Later
 * changes of that object arrive through onLyricStateChanged. handleStatus maps its states to this
 * loader's states; on its state 5 the lyrics are parsed and the saved offset is read before state
 * 70. After release sets state 80, setState ignores updates, and subclasses react only through
 * onStateChanged.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric;

import com.tencent.storage.PathUtils;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj.LyricObject;
import com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj.LyricObjectListener;
import com.tencent.qqmusiclocalplayer.ui.lyric.lyricobj.LyricObjectManager;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricParser;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.common.util.task.TaskExecutor;

/**
 * 封装歌词的加载
 */
public abstract class AbstractLyricLoader implements LyricObjectListener {

    /**
     * Static, so doLoad calls from all loader instances take turns obtaining and starting their
     * lyric objects.
     */
    private static final Object lock = new Object();
    
    private LyricObject loader;

    private LyricLine primaryLyric;  // 主歌词
    private LyricLine translatedLyric; // 翻译歌词
    private LyricLine romaLyric; // 罗马音歌词

    /**
     * Written under this object's monitor by setState and release, but read here and in loadAsync
     * without it.
     */
    private int state = 0;

    /**
     * Last progress passed to onStateChanged; applyOffset replays it.
     */
    private int progress = 0;

    /**
     * Set by loadLyrics from the song's .off file, or 0 if there is none; callers may change it
     * and then call applyOffset, and release persists it.
     */
    public int offset = 0; // 用于控制偏移量

    private int savedOffset = 0; // 保存加载后读出的初始的偏移量

    public final SongInfo song;

    private final boolean cacheEnabled;

    public AbstractLyricLoader(SongInfo song) {
        this(song, true);
    }

    public AbstractLyricLoader(SongInfo song, boolean cacheEnabled) {
        this.song = song;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void onLyricStateChanged() {
        handleStatus();
    }

    /**
     * Saves a changed offset, detaches from the lyric object and then sets state 80; after that
     * setState drops updates and loadLyrics stops at its next check.
     */
    public void release() {
        saveOffset();
        if (loader != null)
            loader.removeListener(this);
        synchronized (this) {
            state = 80;
        }
    }

    public int getState() {
        return state;
    }
    /**
     * 加载歌词
     * 允许的状态为：0, 30
     */
    public void loadAsync(boolean forceReload) {
        // Only states 0 and 30 start a load; any other state, including 20, which this method sets
        // before submitting, makes the call do nothing.
        if (state == 0 || state == 30) {
            updateState(20);
            TaskExecutor.getInstance().submit(new LyricLoadTask(this, forceReload));
        }
    }

    void doLoad(boolean forceReload) {
        synchronized (lock) {
            loader = LyricObjectManager.obtain(song, this, cacheEnabled);

            // Loader states 0 and 3 start a load, and 2, 4 and 5 are handled at once. Any other
            // state waits for onLyricStateChanged.
            switch (loader.getState()) {
                case 0:
                case 3:
                    loader.load(cacheEnabled, forceReload, true);
                    break;
                case 2:
                case 4:
                case 5:
                    handleStatus();
                    break;
            }
        }
    }

    public LyricLine getLyric() {
        return primaryLyric;
    }

    /**
     * 翻译歌词，可能为null
     * @return
     */
    public LyricLine getTranslatedLyric() {
        return translatedLyric;
    }

    public LyricLine getRomaLyric() {
        return romaLyric;
    }

    private void updateState(int state) {
        setState(state, 0);
    }

    private synchronized void setState(int state, int progress) {
        // 已释放后不再更新状态
        if (this.state == 80)
            return;
        this.state = state;
        this.progress = progress;
        // Exceptions and errors from a subclass's onStateChanged are logged and swallowed, so a
        // failing callback does not stop the load flow.
        try {
            onStateChanged(progress);
        } catch (Exception e) {
            LogUtil.error("LyricLoader", e);
        } catch (Error e) {
            LogUtil.error("LyricLoader", e);
        }
    }

    /**
     * Maps the lyric object's state to this loader's: 2 becomes 40, 5 becomes 50 and then parses,
     * 4 becomes 30 with progress 2000, and 3 becomes 30 with progress 1000; other states change
     * nothing.
     */
    private void handleStatus() {
        if (loader != null)
        switch (loader.getState()) {
            case 2:
                updateState(40);
                break;
            case 5:
                updateState(50);
                // release may have run during the updateState(50) callback, and in that case
                // parsing is skipped.
                if (state == 80) break;
                loadLyrics();
                break;
            case 4:
                setState(30, 2000);
                break;
            case 3:
                setState(30, 1000);
                break;
            default:
                break;
        }
    }
    /**
     * 加载歌词
     */
    private void loadLyrics() {
        // Translation and romaji are parsed only after the primary lyric succeeds, and each step
        // is preceded by a state-80 check so a release stops the work early.
        primaryLyric = LyricParser.parse(loader, false, loader.isLocalLyric(), false);
        if (primaryLyric == null) {
            // 主歌词加载失败
            if (LyricObject.localLrcLoaded) {
                updateState(90);
                loader.load(cacheEnabled, false, false);
            } else {
                updateState(60);
            }
            return;
        }

        if (state == 80)
            return;
        
        translatedLyric = null;
        if (loader != null && loader.hasTranslation()) {
            translatedLyric = LyricParser.parse(loader, true, false, false);
        }

        if (state == 80)
            return;
        
        romaLyric = null;
        if (loader != null && loader.hasRomaji()) {
            romaLyric = LyricParser.parse(loader, false, true, true);
        }

        if (state == 80)
            return;

        // Reset first so that a missing or non-numeric .off file leaves 0; a file holding ' -300'
        // followed by a newline gives -300 after trim.
        offset = 0;
        byte[] data = PathUtils.readBytes(LyricFileNames.getOffLyricPath(song));

        if (data != null) {
            String offset = new String(data);
            try {
                this.offset = Integer.parseInt(offset.trim());
            } catch (Exception e) {
            }
        }

        // Kept so that saveOffset writes the file only when offset has changed since this load.
        savedOffset = this.offset;

        this.updateState(70);
    }

    protected abstract void onStateChanged(int progress);

    private void saveOffset() {
        if (savedOffset != offset)
        PathUtils.writeString(LyricFileNames.getOffLyricPath(song), "" + offset);
    }
    /**
     * 让歌词偏移的设置生效
     */
    public void applyOffset() {
    	// Replays the last progress to onStateChanged without changing state, so a subclass can
    	// pick up a new offset; this call runs even after release.
    	onStateChanged(progress);
    }
    
}
