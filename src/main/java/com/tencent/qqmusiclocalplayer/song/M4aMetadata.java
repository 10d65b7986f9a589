package com.tencent.qqmusiclocalplayer.song;

/**
 * Tags read from an audio file. Title, artist and album start as "", "未知歌手" (unknown artist)
 * and "未知专辑" (unknown album); a field still holding its start value counts as empty.
 */
public class M4aMetadata {
    public static final String UNKNOWN_ARTIST = "未知歌手";
    public static final String UNKNOWN_ALBUM = "未知专辑";

    private String title = "";
    private String artist = UNKNOWN_ARTIST;
    private String album = UNKNOWN_ALBUM;
    private int track;
    private int discNumber;
    private String albumPicPath;
    private String extraInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getTrack() {
        return track;
    }

    public void setTrack(int track) {
        this.track = track;
    }

    public void setDiscNumber(int discNumber) {
        this.discNumber = discNumber;
    }

    /** Path of the cover picture saved from the tags, or null. */
    public String getAlbumPicPath() {
        return albumPicPath;
    }

    public void setAlbumArtPath(String path) {
        this.albumPicPath = path;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isTitleEmpty() {
        return title == null || title.trim().length() == 0;
    }

    public boolean isArtistEmpty() {
        return artist == null || artist.trim().length() == 0 || UNKNOWN_ARTIST.equals(artist);
    }

    public boolean isAlbumEmpty() {
        return album == null || album.trim().length() == 0 || UNKNOWN_ALBUM.equals(album);
    }
}
