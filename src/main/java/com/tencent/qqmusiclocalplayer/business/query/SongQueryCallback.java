package com.tencent.qqmusiclocalplayer.business.query;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

/**
 * Receives the songs the server found for the queried ids; null when the query failed.
 */
public interface SongQueryCallback {
    void onSongsMatched(ArrayList<SongInfo> matchedSongs);
}
