/*
 * Holds one artist's id, name, counts and picture fields and carries them across a Parcel.
 * writeToParcel and the Parcel constructor use the same seven-field order, and CREATOR connects
 * that constructor to Parcelable unmarshalling. mid, picUrl and localPicPath start null and are
 * filled only through their setters.
 */
package com.tencent.qqmusiclocalplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌手信息，详情页通过 BUNDLE_ARTIST 传递。
 */
public class Artist implements Parcelable {
    private long id;
    private String name;
    private int albumCount;
    private int songCount;
    private String mid;
    private String picUrl;
    private String localPicPath;

    /**
     * The defaults are id -1, an empty name, and zero album and song counts.
     */
    public Artist() {
        this(-1, "", 0, 0);
    }

    public Artist(long id, String name, int albumCount, int songCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
        this.songCount = songCount;
    }

    /**
     * The order must mirror writeToParcel exactly. Swapping albumCount and songCount in only one
     * of the two would silently exchange the counts, because both are ints.
     */
    protected Artist(Parcel in) {
        id = in.readLong();
        name = in.readString();
        albumCount = in.readInt();
        songCount = in.readInt();
        mid = in.readString();
        picUrl = in.readString();
        localPicPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(albumCount);
        dest.writeInt(songCount);
        dest.writeString(mid);
        dest.writeString(picUrl);
        dest.writeString(localPicPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAlbumCount() {
        return albumCount;
    }

    public int getSongCount() {
        return songCount;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }
}
