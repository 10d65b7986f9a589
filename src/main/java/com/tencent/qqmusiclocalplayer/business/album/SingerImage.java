package com.tencent.qqmusiclocalplayer.business.album;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

/**
 * A singer picture's URL, with the song it was looked up for.
 */
public class SingerImage {
    public final SongInfo song;
    public final String url;

    public SingerImage(SongInfo song, String url) {
        this.song = song;
        this.url = url;
    }
}
