/*
 * Only forwards: createFromParcel leaves all field reading to SingerSongListRequest's Parcel
 * constructor, and newArray returns an array of the given size with every slot null.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SingerSongListRequest objects through their Parcel constructor.
 */
final class SingerSongListRequestCreator implements Parcelable.Creator<SingerSongListRequest> {
    @Override
    public SingerSongListRequest createFromParcel(Parcel parcel) {
        return new SingerSongListRequest(parcel);
    }

    @Override
    public SingerSongListRequest[] newArray(int size) {
        return new SingerSongListRequest[size];
    }
}
