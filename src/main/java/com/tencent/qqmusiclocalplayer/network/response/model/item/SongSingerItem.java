/*
 * Holds one singer entry from a reply: numeric ids, a type code and text names. The class only
 * exposes these through getters and never writes them itself.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

/**
 * A singer of a song in a JSON reply.
 */
public class SongSingerItem {
    private long id;
    private int type;
    private long uin;
    private String mid;
    private String name;
    private String title;

    /**
     * Reads back the stored id unchanged; no default or null handling is applied here.
     */
    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getUin() {
        return uin;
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
