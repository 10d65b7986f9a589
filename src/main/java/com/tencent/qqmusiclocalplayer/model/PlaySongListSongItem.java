/*
 * Flat, string-typed copy of one song's identifiers and names, plus a single-entry singer list.
 * setData fills it from a SongInfo. Numeric ids become decimal strings, and only songs whose type
 * is not 2 get type "1" and a URL.
 */
package com.tencent.qqmusiclocalplayer.model;

import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.ArrayList;

public class PlaySongListSongItem {
    /**
     * Stays "0" unless setData sees a song whose type is not 2.
     */
    private String type = "0";
    private String action = "";
    private String songid = "";
    private String songUrl = "";
    private String strMediaMid = "";
    private String songname = "";
    private String singerid = "";
    private String singername = "";
    private String albumid = "";
    private String albummid = "";
    private String albumname = "";
    private ArrayList<DownloadSingerItem> singer;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSongid() {
        return songid;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getStrMediaMid() {
        return strMediaMid;
    }

    public void setStrMediaMid(String strMediaMid) {
        this.strMediaMid = strMediaMid;
    }

    public String getSongname() {
        return songname;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public String getSingername() {
        return singername;
    }

    public void setSingername(String singername) {
        this.singername = singername;
    }

    public String getAlbummid() {
        return albummid;
    }

    public void setAlbummid(String albummid) {
        this.albummid = albummid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public ArrayList<DownloadSingerItem> getSinger() {
        return singer;
    }

    public void setSinger(ArrayList<DownloadSingerItem> singer) {
        this.singer = singer;
    }

    /**
     * A null info changes nothing. For a type-2 song, type and songUrl are not reset, so an item
     * reused for such a song keeps the values from its previous data.
     */
    public void setData(SongInfo info) {
        if (info != null) {
            // Concatenating with "" turns the number into its decimal text, so an id of 123
            // becomes "123".
            this.songid = info.getId() + "";
            this.songname = info.getSongName();
            this.singerid = info.getSingerId() + "";
            this.singername = info.getSingerName();
            this.albumid = info.getAlbumId() + "";
            this.albummid = info.getAlbumMid();
            this.albumname = info.getAlbumName();

            DownloadSingerItem singerItem = new DownloadSingerItem();
            singerItem.setId(info.getSingerId() + "");
            singerItem.setMid(info.getSingerMid());
            singerItem.setName(info.getSingerName());
            // Any singer list set earlier is discarded. The new list holds exactly the one singer
            // built from the song's own singer fields.
            this.singer = new ArrayList<>();
            singer.add(singerItem);

            // 类型不为 2 的歌曲带上 128K MP3 地址
            if (info.getType() != 2) {
                this.type = "1";
                this.songUrl = info.get128KMP3Url(true);
            }
        }
    }

}
