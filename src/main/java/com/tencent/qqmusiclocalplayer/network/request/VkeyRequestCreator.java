/*
 * Rebuilds VkeyRequest objects from a Parcel: createFromParcel forwards to a typed helper that
 * calls the protected parcel constructor, and newArray allocates a VkeyRequest array.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

final class VkeyRequestCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public VkeyRequest readRequest(Parcel parcel) {
        return new VkeyRequest(parcel);
    }

    public VkeyRequest[] createArray(int size) {
        return new VkeyRequest[size];
    }
}
