/*
 * Holds one Request2 and parcels only that: writeParcelable records the object's class name ahead
 * of its fields so the reading side can look up that class's creator, and a null request is
 * written as a null marker.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a request through NetworkService's binder.
 */
public class Request implements Parcelable {
    Request2 request;

    public Request() {
    }


    public Request2 getRequestData() {
        return request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(request, flags);
    }

    public static final Parcelable.Creator<Request> CREATOR = new WrapperRequestCreator();
}
