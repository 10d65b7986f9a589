/*
 * createFromParcel reads nothing from the parcel and returns a new empty instance each time, and
 * newArray gives an array of nulls.
 */
package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Part of the album detail reply (its creator); nothing in it is read.
 */
public class FolderCreatorInfo extends ParcelableStub {

    public static final Parcelable.Creator<FolderCreatorInfo> CREATOR = new Parcelable.Creator<FolderCreatorInfo>() {
        @Override
        public FolderCreatorInfo createFromParcel(Parcel in) {
            // Nothing is read, so the rebuilt object carries no data from the sender.
            return new FolderCreatorInfo();
        }

        @Override
        public FolderCreatorInfo[] newArray(int size) {
            return new FolderCreatorInfo[size];
        }
    };
}
