/*
 * Plain holder for a folder's dir, path, song count and song list, with empty-string and zero
 * defaults.
 */
package com.tencent.qqmusiclocalplayer.model;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

/**
 *本地音乐文件夹信息
 */
public class LocalMusicFolder {
    String dir = "";
    /**
     * Set separately from songInfoList; this class never derives it from the list's size.
     */
    int songCount = 0;
    String path = "";
    List<SongInfo> songInfoList;

    public List<SongInfo> getSongInfoList() {
        return songInfoList;
    }

    public void setSongInfoList(List<SongInfo> songInfoList) {
        this.songInfoList = songInfoList;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }

    public String getPath() {
        return path;
    }

    public int getSongCount() {
        return songCount;
    }
}
