/*
 * Carries one playlist's id, name, song count and added date, all fixed at construction, with no
 * setters. They cross a Parcel in the order id, name, songCount, addedDate.
 */
package com.tencent.qqmusiclocalplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌单信息，详情页通过 BUNDLE_PLAYLIST 传递。addedDate 沿用来源的单位（MediaStore 为秒）。
 */
public class Playlist implements Parcelable {
    private long id;
    private String name;
    private int songCount;
    private long addedDate;

    public Playlist(long id, String name, int songCount, long addedDate) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
        this.addedDate = addedDate;
    }

    /**
     * Reads in the order writeToParcel writes. A mismatch would, for example, read addedDate's
     * long where songCount's int was written, garbling every field after it.
     */
    protected Playlist(Parcel in) {
        id = in.readLong();
        name = in.readString();
        songCount = in.readInt();
        addedDate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(songCount);
        dest.writeLong(addedDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSongCount() {
        return songCount;
    }

    public long getAddedDate() {
        return addedDate;
    }
}
