package com.tencent.qqmusiclocalplayer.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class SearchMeta extends ParcelableStub {

    public static final Parcelable.Creator<SearchMeta> CREATOR = new Parcelable.Creator<SearchMeta>() {
        @Override
        public SearchMeta createFromParcel(Parcel in) {
            return new SearchMeta();
        }

        @Override
        public SearchMeta[] newArray(int size) {
            return new SearchMeta[size];
        }
    };
}
