/*
 * Rebuilds NetPageRequest objects from a Parcel: createFromParcel forwards to a typed helper that
 * calls the parcel constructor, and newArray allocates a NetPageRequest array of the requested
 * size.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

final class NetPageRequestCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public NetPageRequest readRequest(Parcel parcel) {
        return new NetPageRequest(parcel);
    }

    public NetPageRequest[] createArray(int size) {
        return new NetPageRequest[size];
    }
}
