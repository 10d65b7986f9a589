package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class SearchSingerBody extends ParcelableStub {

    public static final Parcelable.Creator<SearchSingerBody> CREATOR = new Parcelable.Creator<SearchSingerBody>() {
        @Override
        public SearchSingerBody createFromParcel(Parcel in) {
            return new SearchSingerBody();
        }

        @Override
        public SearchSingerBody[] newArray(int size) {
            return new SearchSingerBody[size];
        }
    };
}
