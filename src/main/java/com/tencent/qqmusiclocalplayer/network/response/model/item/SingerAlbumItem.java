/*
 * Gson fills the four fields by matching their names to JSON keys, and the same Gson round trip
 * carries the item across a parcel: writeToParcel writes one JSON string and the creator parses it
 * back.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * An album in a singer's album list (JSON); parcels as its JSON.
 */
public class SingerAlbumItem implements Parcelable {
    /**
     * Stays 0 when the JSON has no id key, since Gson leaves absent fields at their default.
     */
    private long id;
    private String albummid;
    private String name;
    /**
     * Kept as the string the server sent; nothing here parses it as a date.
     */
    private String publish_date;

    public long getId() {
        return id;
    }

    public String getAlbummid() {
        return albummid;
    }

    public String getName() {
        return name;
    }

    public String getPublish_date() {
        return publish_date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<SingerAlbumItem> CREATOR = new Parcelable.Creator<SingerAlbumItem>() {
        @Override
        public SingerAlbumItem createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), SingerAlbumItem.class);
        }

        @Override
        public SingerAlbumItem[] newArray(int size) {
            return new SingerAlbumItem[size];
        }
    };
}
