package com.tencent.common.util.playurl;

import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusicplayerprocess.netspeed.InstanceManager;
import com.tencent.qqmusicplayerprocess.netspeed.VkeyManager;

/**
 * Builds the address a song is streamed from: a song of the online library gets the stream key
 * that VkeyManager holds in place of any key its URL had; other songs keep their own URL. Null
 * when there is no URL or no key.
 */
public class PlayUrlBuilder {

    public static String buildUrl(SongInfo song, String url, int quality) {
        if (song == null || url == null || url.length() == 0) {
            return null;
        }
        if (!song.hasQQSongID()) {
            return url;
        }
        String key = ((VkeyManager) InstanceManager.getInstance(5)).getVkey();
        if (key == null) {
            return null;
        }
        int query = url.indexOf('?');
        return (query < 0 ? url : url.substring(0, query)) + VkeyManager.KEY_PARAM + key;
    }
}
