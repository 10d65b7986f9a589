/*
 * Toggles the current lock-screen song on click: it asks musicManager.isFavorite, switches the
 * like icon at once, and hands a one-song list to LockScreenMusicView.access$6300 when the song
 * was a favorite or to access$5800 otherwise, playing the like animation only on the second path.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.view.View;

import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class FavoriteClickListener implements View.OnClickListener {
    final LockScreenMusicView lockScreen;

    FavoriteClickListener(LockScreenMusicView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onClick(View v) {
        ArrayList songList = new ArrayList();
        songList.add(lockScreen.currentSong);
        if (lockScreen.musicManager.isFavorite(lockScreen.currentSong)) {
            // The icon changes before the list is handed on, so it shows the requested state, not
            // a confirmed result.
            lockScreen.likeButton.setImageResource(R.drawable.ic_favorite_black);
            LockScreenMusicView.access$6300(lockScreen, songList);
            // Each branch creates a ClickStatistics with its own code, 30415 here and 30414 on the
            // other path.
            new ClickStatistics(30415);
            return;
        }
        lockScreen.playLikeAnimation();
        lockScreen.likeButton.setImageResource(R.drawable.ic_favorite_pink);
        LockScreenMusicView.access$5800(lockScreen, songList);
        new ClickStatistics(30414);
    }
}
