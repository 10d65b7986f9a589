package com.tencent.qqmusicsdk.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for SongInfo; unparcelling delegates to the Parcel constructor.
 */
final class SongInfoCreator implements Parcelable.Creator<SongInfo> {
    @Override
    public SongInfo createFromParcel(Parcel in) {
        return new SongInfo(in);
    }

    @Override
    public SongInfo[] newArray(int size) {
        return new SongInfo[size];
    }
}
