package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class DomainwhitelistNode extends ParcelableStub {

    public static final Parcelable.Creator<DomainwhitelistNode> CREATOR = new Parcelable.Creator<DomainwhitelistNode>() {
        @Override
        public DomainwhitelistNode createFromParcel(Parcel in) {
            return new DomainwhitelistNode();
        }

        @Override
        public DomainwhitelistNode[] newArray(int size) {
            return new DomainwhitelistNode[size];
        }
    };
}
