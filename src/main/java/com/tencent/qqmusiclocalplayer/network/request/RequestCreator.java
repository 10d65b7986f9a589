/*
 * Only forwards: createFromParcel leaves all field reading to Request2's Parcel constructor, and
 * newArray returns an array of nulls.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Request2 objects through their Parcel constructor.
 */
final class RequestCreator implements Parcelable.Creator<Request2> {
    @Override
    public Request2 createFromParcel(Parcel parcel) {
        return new Request2(parcel);
    }

    @Override
    public Request2[] newArray(int size) {
        return new Request2[size];
    }
}
