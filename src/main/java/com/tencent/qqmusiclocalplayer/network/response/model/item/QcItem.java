/*
 * Parcels by turning the item into a JSON string with a fresh Gson and parsing that string back on
 * the reading side. Gson fills word by its field name, so renaming the field would leave it null.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A keyword the search server suggests instead of the one typed; parcels as its JSON.
 */
public class QcItem implements Parcelable {
    private String word;

    public String getWord() {
        return word;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<QcItem> CREATOR = new Parcelable.Creator<QcItem>() {
        @Override
        public QcItem createFromParcel(Parcel in) {
            // Reads the single string that writeToParcel wrote.
            return new Gson().fromJson(in.readString(), QcItem.class);
        }

        @Override
        public QcItem[] newArray(int size) {
            return new QcItem[size];
        }
    };
}
