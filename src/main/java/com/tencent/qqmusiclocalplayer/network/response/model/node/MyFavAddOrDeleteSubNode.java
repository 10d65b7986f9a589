package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Element of a reply no request in the app asks for; nothing in it is read.
 */
public class MyFavAddOrDeleteSubNode extends ParcelableStub {

    public static final Parcelable.Creator<MyFavAddOrDeleteSubNode> CREATOR = new Parcelable.Creator<MyFavAddOrDeleteSubNode>() {
        @Override
        public MyFavAddOrDeleteSubNode createFromParcel(Parcel in) {
            return new MyFavAddOrDeleteSubNode();
        }

        @Override
        public MyFavAddOrDeleteSubNode[] newArray(int size) {
            return new MyFavAddOrDeleteSubNode[size];
        }
    };
}
