/*
 * Callback that receives a loaded song list together with a string tag.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

public interface SongsResultListener {
    void onSongsReady(ArrayList<SongInfo> songs, String tag);
}
