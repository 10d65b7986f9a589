/*
 * Only forwards: createFromParcel leaves all field reading to HttpRequest's Parcel constructor,
 * and newArray returns an array of the given size with every slot null.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds HttpRequest objects through their Parcel constructor.
 */
final class HttpRequestCreator implements Parcelable.Creator<HttpRequest> {
    @Override
    public HttpRequest createFromParcel(Parcel parcel) {
        return new HttpRequest(parcel);
    }

    @Override
    public HttpRequest[] newArray(int size) {
        return new HttpRequest[size];
    }
}
