package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class SemtipNode extends ParcelableStub {

    public static final Parcelable.Creator<SemtipNode> CREATOR = new Parcelable.Creator<SemtipNode>() {
        @Override
        public SemtipNode createFromParcel(Parcel in) {
            return new SemtipNode();
        }

        @Override
        public SemtipNode[] newArray(int size) {
            return new SemtipNode[size];
        }
    };
}
