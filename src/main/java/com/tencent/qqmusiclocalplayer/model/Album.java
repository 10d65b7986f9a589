/*
 * Holds one album's fields and carries them across a Parcel. writeToParcel writes all ten fields
 * in a fixed order, the Parcel constructor reads them back in that order, and CREATOR connects the
 * constructor to Parcelable unmarshalling. mid, picUrl, picUrlAddDate and localPicPath are set
 * only through their setters after construction.
 */
package com.tencent.qqmusiclocalplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专辑信息，详情页通过 BUNDLE_ALBUM 传递。
 */
public class Album implements Parcelable {
    private long id;
    private String title;
    private String artistName;
    private long artistId;
    private int songCount;
    private int year;
    private String mid;
    private String picUrl;
    private long picUrlAddDate;
    private String localPicPath;

    /**
     * The defaults are -1 for both ids, empty title and artist name, and zero song count and year.
     */
    public Album() {
        this(-1, "", "", -1, 0, 0);
    }

    public Album(long id, String title, String artistName, long artistId, int songCount, int year) {
        this.id = id;
        this.title = title;
        this.artistName = artistName;
        this.artistId = artistId;
        this.songCount = songCount;
        this.year = year;
    }

    /**
     * Reads must match writeToParcel field for field and type for type. A field added at a
     * different position in either method makes every later value come from the wrong place.
     */
    protected Album(Parcel in) {
        id = in.readLong();
        title = in.readString();
        artistName = in.readString();
        artistId = in.readLong();
        songCount = in.readInt();
        year = in.readInt();
        mid = in.readString();
        picUrl = in.readString();
        picUrlAddDate = in.readLong();
        localPicPath = in.readString();
    }

    /**
     * The order here is the contract for the Parcel constructor above; the two methods must change
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artistName);
        dest.writeLong(artistId);
        dest.writeInt(songCount);
        dest.writeInt(year);
        dest.writeString(mid);
        dest.writeString(picUrl);
        dest.writeLong(picUrlAddDate);
        dest.writeString(localPicPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public long getArtistId() {
        return artistId;
    }

    public int getSongCount() {
        return songCount;
    }

    public int getYear() {
        return year;
    }

    /**
     * 发行日期（如 "2015-03-01"）只保留年份；不以年份开头时不变。
     */
    public void setPublisDate(String date) {
        // Only the first four characters are parsed, so "2015-03-01" gives 2015. "15-03" or
        // "abcd-01" leaves year unchanged, because parseInt throws, and a string shorter than four
        // characters is ignored.
        if (date != null && date.length() >= 4) {
            try {
                year = Integer.parseInt(date.substring(0, 4));
            } catch (NumberFormatException e) {
                // 保留原来的年份
            }
        }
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

    public void setPicUrlAddDate(long picUrlAddDate) {
        this.picUrlAddDate = picUrlAddDate;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }
}
