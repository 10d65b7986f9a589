/*
 * Carries no fields of its own; the creator lets the element cross a Parcel, rebuilding an empty
 * object each time.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * The meta element of the reply; nothing in it is read.
 */
public class UpdateMeta extends ParcelableStub {

    public static final Parcelable.Creator<UpdateMeta> CREATOR = new Parcelable.Creator<UpdateMeta>() {
        @Override
        public UpdateMeta createFromParcel(Parcel in) {
            // Reads nothing from the parcel, so every unparcelled instance is an empty new object.
            return new UpdateMeta();
        }

        @Override
        public UpdateMeta[] newArray(int size) {
            // Returns an array of nulls sized as the framework asks.
            return new UpdateMeta[size];
        }
    };
}
