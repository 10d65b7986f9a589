/*
 * Receives SDK player events, updates shared helper state and posts a numbered message to
 * helper.handler. Song changes reset helper.busy and update the playing-song manager. Playlist
 * changes rebuild helper.playList from the player's list under helper.lock. In local mode, state
 * changes reapply the saved sound effect. When a stream buffer ends, it schedules DelayedStartTask
 * on the main looper 200 ms later.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqmusiclocalplayer.business.soundeffect.SoundPreferences;
import com.tencent.qqmusiclocalplayer.business.playing.PlayingSongManager;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicsdk.playback.MusicPlayerListener;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;

import java.util.ArrayList;

class PlayerCallback implements MusicPlayerListener {

    PlayerHelper helper;

    PlayerCallback(PlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPlayStateChanged() {
        // Only local mode reapplies the saved effect type with its saved intensity on each state
        // change.
        if (PlayModeUtil.isLocalMode()) {
            //需要加载上次的均衡器
            int soundEffect = SoundPreferences.getInstance().getSoundEffectType();
            float intensity = SoundPreferences.getInstance().getIntensity(soundEffect);
            helper.setSoundEffect(soundEffect, intensity);
        }
        helper.handler.sendEmptyMessage(1);
    }

    @Override
    public void onPlaySongChanged() {
        // Clearing busy lets PlayUrlProvider.getUrlAt build a URL again for the new song.
        helper.busy = false;
        PlayingSongManager.getInstance().update(helper.getCurrentSong(), null);
        helper.handler.sendEmptyMessage(2);
    }

    @Override
    public void onPlaylistChanged() {
        ArrayList<com.tencent.qqmusicsdk.playback.SongInfo> sdkSongs = (ArrayList<com.tencent.qqmusicsdk.playback.SongInfo>)helper.player.getPlaylist();
        ArrayList<SongInfo> songInfos = new ArrayList<SongInfo>();
        if (sdkSongs != null && sdkSongs.size() > 0) {
            for (com.tencent.qqmusicsdk.playback.SongInfo sdkSong : sdkSongs) {
                songInfos.add(helper.findSong(sdkSong));
            }
        }

        synchronized (helper.lock) {
            // With no play list yet, the rebuilt songs are dropped, but message 3 is still sent.
            if (helper.playList != null)
                helper.playList.replaceSongs(songInfos);
        }
        helper.handler.sendEmptyMessage(3);
    }

    @Override
    public void onPlayModeChanged() {
        helper.handler.sendEmptyMessage(5);
    }

    @Override
    public void onNetworkNeedPause() {
        helper.handler.sendEmptyMessage(4);
    }

    @Override
    public void onStreamBufferEnd() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The task runs on the main thread after 200 ms and gets this callback so it can reach the
        // helper's audio session.
        handler.postDelayed(new DelayedStartTask(this), 200);
    }
}
