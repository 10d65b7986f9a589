/*
 * Rebuilds SessionRequest objects from a Parcel: createFromParcel forwards to a typed helper that
 * calls the parcel constructor, and newArray allocates a SessionRequest array.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

final class SessionRequestCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SessionRequest readRequest(Parcel parcel) {
        return new SessionRequest(parcel);
    }

    public SessionRequest[] createArray(int size) {
        return new SessionRequest[size];
    }
}
