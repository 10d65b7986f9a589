package com.tencent.common.util.playurl;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

/**
 * Builds the address a song is streamed from: the song's stream URL, or null when it has none.
 */
public class PlayUrlBuilder {

    public static String buildUrl(SongInfo song, String url, int quality) {
        if (song == null || url == null || url.length() == 0) {
            return null;
        }
        return url;
    }
}
