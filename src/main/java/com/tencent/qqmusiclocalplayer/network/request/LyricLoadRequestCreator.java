/*
 * Only forwards: createFromParcel leaves every field read to LyricLoadRequest's Parcel
 * constructor, and newArray returns an array of the given size whose slots are all null.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds LyricLoadRequest objects through their Parcel constructor.
 */
final class LyricLoadRequestCreator implements Parcelable.Creator<LyricLoadRequest> {
    @Override
    public LyricLoadRequest createFromParcel(Parcel parcel) {
        return new LyricLoadRequest(parcel);
    }

    @Override
    public LyricLoadRequest[] newArray(int size) {
        return new LyricLoadRequest[size];
    }
}
