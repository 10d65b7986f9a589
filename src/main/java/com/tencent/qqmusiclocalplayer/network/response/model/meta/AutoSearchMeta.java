package com.tencent.qqmusiclocalplayer.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class AutoSearchMeta extends ParcelableStub {

    public static final Parcelable.Creator<AutoSearchMeta> CREATOR = new Parcelable.Creator<AutoSearchMeta>() {
        @Override
        public AutoSearchMeta createFromParcel(Parcel in) {
            return new AutoSearchMeta();
        }

        @Override
        public AutoSearchMeta[] newArray(int size) {
            return new AutoSearchMeta[size];
        }
    };
}
