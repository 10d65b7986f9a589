package com.tencent.common.util.playurl;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

/**
 * Picks the stream an online song is played from. Songs carry their 128 kbit/s MP3 address, so
 * that is the stream on Wi-Fi and on mobile networks alike.
 */
public class SongQualityHelper {

    public static final int QUALITY_128 = 128;

    public static String getSongUrl(SongInfo song, boolean wifi, boolean high) {
        return song.get128KMP3Url(high);
    }

    public static int getQuality(SongInfo song, boolean wifi, boolean high) {
        return QUALITY_128;
    }
}
