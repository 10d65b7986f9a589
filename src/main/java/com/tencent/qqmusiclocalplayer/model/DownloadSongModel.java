/*
 * Holds a download request: a quality string, a silence string and a list of song items, with "1"
 * and "0" as their defaults. setDataList fills the list by converting each SongInfo into a
 * PlaySongListSongItem.
 */
package com.tencent.qqmusiclocalplayer.model;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadSongModel {
    private String quality = "1";
    private String silence = "0";

    private List<PlaySongListSongItem> song;

    public List<PlaySongListSongItem> getSong() {
        return song;
    }

    public void setSong(List<PlaySongListSongItem> song) {
        this.song = song;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSilence() {
        return silence;
    }

    public void setSilence(String silence) {
        this.silence = silence;
    }

    /**
     * A null argument leaves the current list untouched, and null elements are skipped. Otherwise
     * the old list is replaced by a new one, so three infos with one null give two items.
     */
    public void setDataList(List<SongInfo> infos) {
        if (infos != null) {
            List<PlaySongListSongItem> songInfos = new ArrayList<>();
            for (SongInfo info : infos) {
                if (info != null) {
                    PlaySongListSongItem songInfo = new PlaySongListSongItem();
                    songInfo.setData(info);
                    songInfos.add(songInfo);
                }
            }
            this.song = songInfos;
        }
    }


}
