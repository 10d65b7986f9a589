/*
 * Supplies play URLs to the SDK player, mapping each SDK song back to the app's song through
 * helper.findSong. It returns null or false when no app song matches. getUrl picks a URL and
 * quality from the song and from whether the device is on Wi-Fi, then builds the final URL.
 * getUrlAt rebuilds a URL after checking key state with VkeyManager. In state 1 it uses
 * helper.busy, which PlayerCallback clears on each song change, to allow one rebuild per song.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import com.tencent.encoding.NetworkUtil;
import com.tencent.common.util.playurl.PlayUrlBuilder;
import com.tencent.common.util.playurl.SongQualityHelper;
import com.tencent.qqmusicplayerprocess.netspeed.InstanceManager;
import com.tencent.qqmusicplayerprocess.netspeed.VkeyManager;
import com.tencent.qqmusicsdk.player.playlist.UrlHandlerStub;
import com.tencent.qqmusicsdk.playback.SongInfo;

class PlayUrlProvider extends UrlHandlerStub {
    PlayerHelper helper;

    PlayUrlProvider(PlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public String getUrl(SongInfo song) {
        boolean inWifiNetwork = NetworkUtil.isWifi();
        com.tencent.qqmusiclocalplayer.song.SongInfo songInfo = helper.findSong(song);
        if (songInfo == null) return null;
        // Both lookups get the same Wi-Fi flag and false, so the URL and the quality come from the
        // same inputs.
        String songUrl = SongQualityHelper.getSongUrl(songInfo,
                inWifiNetwork, false);
        int realQuality = SongQualityHelper.getQuality(songInfo,
                inWifiNetwork, false);
        helper.player.setRepeatMode(realQuality);
        return PlayUrlBuilder.buildUrl(songInfo, songUrl, realQuality);
    }

    @Override
    public String getUrlForIndex(int type, SongInfo song) {
        // No index-based URL is offered, so this always returns null.
        return null;
    }

    @Override
    public String getUrlAt(int defaultQuality, int realQuality, SongInfo song, String url) {
        com.tencent.qqmusiclocalplayer.song.SongInfo songInfo = helper.findSong(song);
        if (songInfo == null) return null;
        String newUrl = null;
        try {
            int result = ((VkeyManager) InstanceManager.getInstance(5)).getKeyState(url, defaultQuality);
            // A key state other than 0 or 1, or any exception, leaves newUrl null.
            switch (result) {
                case 0:
                    newUrl = PlayUrlBuilder.buildUrl(songInfo, url, realQuality);
                    break;
                case 1:
                    // In state 1 only the first call since the last song change builds a URL;
                    // later calls return null until onPlaySongChanged resets busy.
                    if (helper.busy) {
                        break;
                    }
                    helper.busy = true;
                    newUrl = PlayUrlBuilder.buildUrl(songInfo, url, realQuality);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newUrl;
    }

    @Override
    public boolean isUrlAvailable(SongInfo sdkSong) {
        com.tencent.qqmusiclocalplayer.song.SongInfo songInfo = helper.findSong(sdkSong);
        if (songInfo == null) {
            return false;
        }
        // Availability is the app song's own canPlay result.
        return songInfo.canPlay();
    }
}
