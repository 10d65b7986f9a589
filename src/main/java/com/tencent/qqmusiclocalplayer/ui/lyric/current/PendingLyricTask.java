/*
 * Loader that, on reaching state 70, stores its parsed lyric in lyricLine and appends itself to
 * owner.pendingTasks; every other state is ignored. Both owner and owner.pendingTasks must be
 * non-null before state 70 is reached.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.current;

import com.tencent.qqmusiclocalplayer.ui.lyric.AbstractLyricLoader;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;

public class PendingLyricTask extends AbstractLyricLoader {
    public LyricLine lyricLine;
    CurrentLyricLoadManager owner;

    @Override
    protected void onStateChanged(int state) {

        switch (this.getState()) {
            case 70:
                lyricLine = getLyric();
                owner.pendingTasks.add(this);
                break;
        }
    }

    protected PendingLyricTask() {
        super(null);
    }
}
