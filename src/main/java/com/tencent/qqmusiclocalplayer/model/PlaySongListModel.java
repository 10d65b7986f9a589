/*
 * Describes a play-list request made of index, download and source strings (defaults "0", "1" and
 * "") and a list of song items. setDataList builds that list from SongInfo objects in the same way
 * as the download model.
 */
package com.tencent.qqmusiclocalplayer.model;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaySongListModel {

    private String index = "0";
    private String download = "1";
    private String source = "";

    private List<PlaySongListSongItem> song;

    public List<PlaySongListSongItem> getSong() {
        return song;
    }

    public void setSong(List<PlaySongListSongItem> song) {
        this.song = song;
    }


    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * A null list is ignored and the old list kept. Null songs are dropped, and the previous list
     * is replaced rather than appended to.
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
