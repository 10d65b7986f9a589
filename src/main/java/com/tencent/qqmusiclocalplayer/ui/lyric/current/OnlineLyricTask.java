/*
 * Loader bound to one song that reports to the manager's song listeners: states 20 to 60 are sent
 * as CURRENT_TYPE_ONLINE result codes, and state 70 pushes the lyric, translation and romanization
 * lines through notifyLyricChanged.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.current;

import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.lyric.AbstractLyricLoader;

class OnlineLyricTask extends AbstractLyricLoader {
    final CurrentLyricLoadManager owner;

    public OnlineLyricTask(CurrentLyricLoadManager owner, SongInfo info) {
        super(info);
        this.owner = owner;
    }

    @Override
    protected void onStateChanged(int state) {
        // Switches on getState() rather than the state argument, so it acts on whatever state the
        // loader holds when called.
        switch (this.getState()) {
            default:
                break;
            case 20:
            case 30:
            case 40:
            case 50:
            case 60:
                owner.dispatchResult(CurrentLyricLoadManager.CURRENT_TYPE_ONLINE, this.getState());
                break;
            case 70:
                owner.notifyLyricChanged(this, this.getState());
        }

    }
}
