package com.tencent.qqmusiclocalplayer.network.response.model.item;

/**
 * The album of a song in a JSON reply.
 */
public class SongAlbumItem {
    private long id;
    private String mid;
    private String name;
    private String title;

    public long getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
