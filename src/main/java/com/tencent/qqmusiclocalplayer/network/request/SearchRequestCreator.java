/*
 * Rebuilds SearchRequest objects from a Parcel: createFromParcel forwards to a typed helper that
 * calls the parcel constructor, and newArray allocates a SearchRequest array.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchRequestCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SearchRequest readRequest(Parcel parcel) {
        return new SearchRequest(parcel);
    }

    public SearchRequest[] createArray(int size) {
        return new SearchRequest[size];
    }
}
