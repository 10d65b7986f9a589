/*
 * Carries no fields of its own; the creator lets the element cross a Parcel by rebuilding an empty
 * object.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * The meta element of the reply; nothing in it is read.
 */
public class LyricLoadMeta extends ParcelableStub {

    public static final Parcelable.Creator<LyricLoadMeta> CREATOR = new Parcelable.Creator<LyricLoadMeta>() {
        @Override
        public LyricLoadMeta createFromParcel(Parcel in) {
            // Reads nothing from the parcel and returns a fresh empty object, whatever the parcel
            // holds.
            return new LyricLoadMeta();
        }

        @Override
        public LyricLoadMeta[] newArray(int size) {
            // Gives an array of null slots of the requested size for the framework to fill.
            return new LyricLoadMeta[size];
        }
    };
}
