/*
 * Holds a byte range with its start, end and derived length. It writes the three longs to a Parcel
 * in the order the Parcel constructor reads them back.
 */
package com.tencent.qqmusicsdk.network.task;

import android.os.Parcel;
import android.os.Parcelable;

public final class RangeInfo implements Parcelable {

    public long start;
    public long end;
    public long length;

    public void setRange(long start, long end) {
        this.start = start;
        this.end = end;
        // Length excludes end: setRange(100, 250) gives 150.
        length = end - start;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) return;
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeLong(length);
    }

    RangeInfo() {}

    public RangeInfo(Parcel in) {
        if (in == null) return;
        start = in.readLong();
        end = in.readLong();
        length = in.readLong();
    }

    public static final Parcelable.Creator<RangeInfo> CREATOR = new RangeInfoCreator();

}
