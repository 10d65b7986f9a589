/*
 * Only forwards: createFromParcel leaves all field reading to SingerAlbumListRequest's Parcel
 * constructor, and newArray returns an array of the given size with every slot null.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SingerAlbumListRequest objects through their Parcel constructor.
 */
final class SingerAlbumListRequestCreator implements Parcelable.Creator<SingerAlbumListRequest> {
    @Override
    public SingerAlbumListRequest createFromParcel(Parcel parcel) {
        return new SingerAlbumListRequest(parcel);
    }

    @Override
    public SingerAlbumListRequest[] newArray(int size) {
        return new SingerAlbumListRequest[size];
    }
}
