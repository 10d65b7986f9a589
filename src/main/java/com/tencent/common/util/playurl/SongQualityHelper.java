package com.tencent.common.util.playurl;

import com.tencent.common.config.UrlConfig;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

/**
 * Picks the stream an online song is played from, on Wi-Fi and on mobile networks alike: a song
 * of the online library streams from the music server by its id, a web-found song from the
 * 128 kbit/s MP3 address it carries.
 */
public class SongQualityHelper {

    public static final int QUALITY_128 = 128;

    public static String getSongUrl(SongInfo song, boolean wifi, boolean high) {
        return song.hasQQSongID() ? UrlConfig.getStreamUrl(song.getId()) : song.get128KMP3Url(high);
    }

    public static int getQuality(SongInfo song, boolean wifi, boolean high) {
        return QUALITY_128;
    }
}
