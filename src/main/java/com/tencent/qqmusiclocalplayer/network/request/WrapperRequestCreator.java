/*
 * Rebuilds a Request wrapper from a Parcel. readRequest creates an empty Request and fills its
 * request field with the nested Request2 from readParcelable, whose concrete creator is chosen by
 * the class name stored in the parcel.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

final class WrapperRequestCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRequest(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public Request readRequest(Parcel parcel) {
        Request wrapper = new Request();
        wrapper.request = (Request2) parcel.readParcelable(Request2.class.getClassLoader());
        return wrapper;
    }

    public Request[] createArray(int size) {
        return new Request[size];
    }
}
