/*
 * Only forwards: createFromParcel leaves all field reading to AlbumRequest's Parcel constructor,
 * and newArray returns an array of the given size with every slot null.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AlbumRequest objects through their Parcel constructor.
 */
final class AlbumRequestCreator implements Parcelable.Creator<AlbumRequest> {
    @Override
    public AlbumRequest createFromParcel(Parcel parcel) {
        return new AlbumRequest(parcel);
    }

    @Override
    public AlbumRequest[] newArray(int size) {
        return new AlbumRequest[size];
    }
}
