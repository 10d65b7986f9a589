/*
 * Feeds lyric playback events into the lock screen's single-line LyricScrollView. The view is
 * looked up lazily through LockScreenMusicView.access$6000 with R.id.single_lyric and cached in
 * lockScreen.lyricView, so whichever callback arrives first does the lookup. Line and text updates
 * are applied only while PlayerHelper reports a current song. Time updates skip that check, and
 * the visibility state goes straight to setLyricVisible.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import com.tencent.music.common.AppContextHolder;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.PendingLyricTask;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;
import com.tencent.qqmusiclocalplayer.ui.lyric.segment.LyricListener;
import com.tencent.qqmusiclocalplayer.ui.lyric.view.LyricScrollView;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class LockScreenLyricListener implements LyricListener {
    final LockScreenMusicView lockScreen;
    
    LockScreenLyricListener(LockScreenMusicView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onLineChanged(LyricLine lyricLine, LyricLine currentLine, LyricLine nextLine, int index) {
        SongInfo songInfo = null;
        // Any exception from the player lookup is printed and leaves songInfo null, so the whole
        // update is skipped.
        try {
            songInfo = PlayerHelper.getInstance().getCurrentSong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (songInfo != null) {
            // A line of at most one word is not drawn as lyrics. It only shows the default tip
            // text, and only when there is none or that word is shorter than 15 characters after trimming.
            if (lyricLine.lines.size() <= 1) {
                if (lockScreen.lyricView == null) {
                    lockScreen.lyricView = (LyricScrollView) LockScreenMusicView.access$6000(lockScreen, R.id.single_lyric);
                }
                // Example: a single line whose text trims to 20 characters leaves the view as it
                // was, while one that trims to 5 gets the default tip.
                if (lyricLine.lines.isEmpty() || lyricLine.lines.get(0).text.trim().length() < 15) {
                    lockScreen.lyricView.setDefaultTips(AppContextHolder.getString2(R.string.player_lyric_default));
                }
            } else if (lockScreen.lyricView != null) {
                lockScreen.lyricView.setLyrics(lyricLine, currentLine, nextLine, index);
            } else {
                lockScreen.lyricView = (LyricScrollView) LockScreenMusicView.access$6000(lockScreen, R.id.single_lyric);
                lockScreen.lyricView.setLyrics(lyricLine, currentLine, nextLine, index);
            }
        }
    }

    @Override
    public void onWordsChanged(ArrayList<PendingLyricTask> lyrics) {
    }

    @Override
    public void onTimeChanged(long time) {
        if (lockScreen.lyricView != null) {
            lockScreen.lyricView.updateTime(time);
        } else {
            lockScreen.lyricView = (LyricScrollView) LockScreenMusicView.access$6000(lockScreen, R.id.single_lyric);
            lockScreen.lyricView.updateTime(time);
        }
    }

    @Override
    public void onStateChanged(boolean state) {
        lockScreen.setLyricVisible(state);
    }

    @Override
    public void onTextChanged(String text, int index) {
        SongInfo songInfo = null;
        try {
            songInfo = PlayerHelper.getInstance().getCurrentSong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (songInfo != null) {
            if (lockScreen.lyricView == null) {
                lockScreen.lyricView = (LyricScrollView) LockScreenMusicView.access$6000(lockScreen, R.id.single_lyric);
            }
            // Indexes 20 and 50 also set the searching tip to the default lyric string first;
            // every index still reaches setState.
            if (index == 20 || index == 50) {
                lockScreen.lyricView.setSearchingTips(AppContextHolder.getString2(R.string.player_lyric_default));
            }
            lockScreen.lyricView.setState(index);
        }
    }
}
