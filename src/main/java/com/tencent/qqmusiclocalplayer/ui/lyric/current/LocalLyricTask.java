/*
 * Lyric loader with no song that reports to the manager's local listeners: states 20 to 60 go to
 * dispatchResult as CURRENT_TYPE_LOCAL with the state as code, and state 70 delivers the parsed
 * lines through notifyLyricChanged.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.current;

import com.tencent.qqmusiclocalplayer.ui.lyric.AbstractLyricLoader;

class LocalLyricTask extends AbstractLyricLoader {
    /**
     * Must be set before the first state change, because onStateChanged dereferences it for every
     * reported state.
     */
    CurrentLyricLoadManager owner;


    @Override
    protected void onStateChanged(int state) {
        switch (this.getState()) {
            default:
                break;
            case 20:
            case 30:
            case 40:
            case 50:
            case 60:
                this.owner.dispatchResult(CurrentLyricLoadManager.CURRENT_TYPE_LOCAL, this.getState());
                break;
            case 70:
                this.owner.notifyLyricChanged(this, this.getState());
        }
    }

    protected LocalLyricTask() {
        super(null);
    }

}
