package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class RecAppNode extends ParcelableStub {

    public static final Parcelable.Creator<RecAppNode> CREATOR = new Parcelable.Creator<RecAppNode>() {
        @Override
        public RecAppNode createFromParcel(Parcel in) {
            return new RecAppNode();
        }

        @Override
        public RecAppNode[] newArray(int size) {
            return new RecAppNode[size];
        }
    };
}
