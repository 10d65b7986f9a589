package com.tencent.qqmusiclocalplayer.model;

/**
 * One singer of a song handed to the download / play-list scheme as JSON.
 */
public class DownloadSingerItem {
    private String id = "";
    private String mid = "";
    private String name = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
