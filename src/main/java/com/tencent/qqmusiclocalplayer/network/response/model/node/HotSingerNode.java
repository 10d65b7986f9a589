package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class HotSingerNode extends ParcelableStub {

    public static final Parcelable.Creator<HotSingerNode> CREATOR = new Parcelable.Creator<HotSingerNode>() {
        @Override
        public HotSingerNode createFromParcel(Parcel in) {
            return new HotSingerNode();
        }

        @Override
        public HotSingerNode[] newArray(int size) {
            return new HotSingerNode[size];
        }
    };
}
