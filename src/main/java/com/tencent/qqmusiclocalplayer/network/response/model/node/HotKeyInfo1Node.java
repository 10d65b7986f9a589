package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class HotKeyInfo1Node extends ParcelableStub {

    public static final Parcelable.Creator<HotKeyInfo1Node> CREATOR = new Parcelable.Creator<HotKeyInfo1Node>() {
        @Override
        public HotKeyInfo1Node createFromParcel(Parcel in) {
            return new HotKeyInfo1Node();
        }

        @Override
        public HotKeyInfo1Node[] newArray(int size) {
            return new HotKeyInfo1Node[size];
        }
    };
}
