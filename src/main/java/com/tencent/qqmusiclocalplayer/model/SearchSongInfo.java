package com.tencent.qqmusiclocalplayer.model;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

/**
 * A song found by a search, with its highlighted name, singer and album. A local search result
 * also keeps the library song it was made from (its parent song).
 * The highlight fields default to empty strings, so getters return "" unless a setter stores
 * something else.
 */
public class SearchSongInfo extends SongInfo {
    protected String songHighLight = "";
    protected String singerHighLight = "";
    protected String albumHighLight = "";
    private SongInfo parentSong;

    /**
     * Id and type go straight to SongInfo.
     */
    public SearchSongInfo(long id, int type) {
        super(id, type);
    }

    public String getSongHighLight() {
        return songHighLight;
    }

    public void setSongHighLight(String songHighLight) {
        this.songHighLight = songHighLight;
    }

    public String getSingerHighLight() {
        return singerHighLight;
    }

    public void setSingerHighLight(String singerHighLight) {
        this.singerHighLight = singerHighLight;
    }

    public String getAlbumHighLight() {
        return albumHighLight;
    }

    public void setAlbumHighLight(String albumHighLight) {
        this.albumHighLight = albumHighLight;
    }

    public void setParentSong(SongInfo parentSong) {
        this.parentSong = parentSong;
    }

    /**
     * The library song a local result was made from; an online result is itself the song.
     */
    public SongInfo getSongInfo() {
        return parentSong != null ? parentSong : this;
    }
}
