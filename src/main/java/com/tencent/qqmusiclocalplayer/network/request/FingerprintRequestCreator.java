/*
 * Rebuilds FingerprintRequest objects from a Parcel for its CREATOR: the untyped createFromParcel
 * and newArray forward to typed helpers that call the parcel constructor and allocate a
 * FingerprintRequest array.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

final class FingerprintRequestCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public FingerprintRequest readRequest(Parcel parcel) {
        return new FingerprintRequest(parcel);
    }

    public FingerprintRequest[] createArray(int size) {
        return new FingerprintRequest[size];
    }
}
