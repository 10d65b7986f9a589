package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class YunYinNode extends ParcelableStub {

    public static final Parcelable.Creator<YunYinNode> CREATOR = new Parcelable.Creator<YunYinNode>() {
        @Override
        public YunYinNode createFromParcel(Parcel in) {
            return new YunYinNode();
        }

        @Override
        public YunYinNode[] newArray(int size) {
            return new YunYinNode[size];
        }
    };
}
