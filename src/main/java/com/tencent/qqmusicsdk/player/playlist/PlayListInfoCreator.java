package com.tencent.qqmusicsdk.player.playlist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for PlayListInfo; unparcelling delegates to the Parcel constructor.
 */
final class PlayListInfoCreator implements Parcelable.Creator<PlayListInfo> {
    @Override
    public PlayListInfo createFromParcel(Parcel in) {
        return new PlayListInfo(in);
    }

    @Override
    public PlayListInfo[] newArray(int size) {
        return new PlayListInfo[size];
    }
}
