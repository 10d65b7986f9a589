/*
 * Parcelable creator for UpdateRequest: createFromParcel forwards to a typed helper that calls
 * UpdateRequest's parcel constructor, and newArray allocates an UpdateRequest array of the given
 * size.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

final class NetRequestCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UpdateRequest readRequest(Parcel parcel) {
        return new UpdateRequest(parcel);
    }

    public UpdateRequest[] createArray(int size) {
        return new UpdateRequest[size];
    }
}
