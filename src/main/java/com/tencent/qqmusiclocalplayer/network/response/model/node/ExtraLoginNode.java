package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class ExtraLoginNode extends ParcelableStub {

    public static final Parcelable.Creator<ExtraLoginNode> CREATOR = new Parcelable.Creator<ExtraLoginNode>() {
        @Override
        public ExtraLoginNode createFromParcel(Parcel in) {
            return new ExtraLoginNode();
        }

        @Override
        public ExtraLoginNode[] newArray(int size) {
            return new ExtraLoginNode[size];
        }
    };
}
