/*
 * Rebuilds LyricLoadNode objects from a Parcel for the Android Parcelable framework by handing
 * each read to the node's package-private Parcel constructor, and allocates typed arrays of them.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实现Parcelable.Creator，用于实例化LyricLoadNode对象
 *
 */

final class LyricLoadNodeCreator implements Parcelable.Creator<LyricLoadNode> {

    @Override
    public LyricLoadNode createFromParcel(Parcel source) {
        return new LyricLoadNode(source);
    }

    @Override
    public LyricLoadNode[] newArray(int size) {
        return new LyricLoadNode[size];
    }

}
