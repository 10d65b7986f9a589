/*
 * Receives a song list when a fragment reports that its songs are ready, as AlbumSongListFragment
 * does after refreshAdapterData.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

/**
 * 音乐列表监听器
 *
 */
public interface SongListCallback2 {
    void onSongsLoaded(List<SongInfo> list);
}
