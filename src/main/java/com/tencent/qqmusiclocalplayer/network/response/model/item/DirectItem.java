package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class DirectItem extends ParcelableStub {

    public static final Parcelable.Creator<DirectItem> CREATOR = new Parcelable.Creator<DirectItem>() {
        @Override
        public DirectItem createFromParcel(Parcel in) {
            return new DirectItem();
        }

        @Override
        public DirectItem[] newArray(int size) {
            return new DirectItem[size];
        }
    };
}
