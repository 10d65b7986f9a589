/*
 * Builds RangeInfo objects from a Parcel through its Parcel constructor and allocates RangeInfo
 * arrays for Parcelable.
 */
package com.tencent.qqmusicsdk.network.task;

import android.os.Parcel;
import android.os.Parcelable;

final class RangeInfoCreator implements Parcelable.Creator<RangeInfo> {

    @Override
    public RangeInfo createFromParcel(Parcel in) {
        return new RangeInfo(in);
    }

    @Override
    public RangeInfo[] newArray(int size) {
        return new RangeInfo[size];
    }
}
