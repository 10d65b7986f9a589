/*
 * Wraps one LyricItemNode, read and written through getInfo1 and setInfo1, so it can cross Android
 * Parcels. The item goes out as a nested Parcelable and comes back through CREATOR into the
 * package-private Parcel constructor.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class LyricLoadNode implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.item, 0);
    }

    /**
     * 实现Parcelable.Creator，用于实例化LyricLoadNode对象
     */
    public static final Creator<LyricLoadNode> CREATOR = new LyricLoadNodeCreator();

    private LyricItemNode item;

    public LyricLoadNode() {

    }

    public LyricItemNode getInfo1() {
        return item;
    }

    public void setInfo1(LyricItemNode item) {
        this.item = item;
    }

    LyricLoadNode(Parcel in) {
        // LyricItemNode's class loader lets readParcelable find that class's CREATOR; a null item
        // written by writeToParcel reads back as null.
        this.item = in.readParcelable(LyricItemNode.class.getClassLoader());
    }

}
