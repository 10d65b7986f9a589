package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Part of the album detail reply (one similar album); nothing in it is read.
 */
public class SimilarAlbumInfo extends ParcelableStub {

    public static final Parcelable.Creator<SimilarAlbumInfo> CREATOR = new Parcelable.Creator<SimilarAlbumInfo>() {
        @Override
        public SimilarAlbumInfo createFromParcel(Parcel in) {
            return new SimilarAlbumInfo();
        }

        @Override
        public SimilarAlbumInfo[] newArray(int size) {
            return new SimilarAlbumInfo[size];
        }
    };
}
