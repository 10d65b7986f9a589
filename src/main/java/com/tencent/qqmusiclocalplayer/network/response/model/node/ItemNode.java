/*
 * Holds one XStream-mapped string, info1, and carries it through a Parcel via writeToParcel, the
 * package-private Parcel constructor and CREATOR.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

public class ItemNode implements Parcelable {
    @XStreamAlias("info1")
    private String info1;

    /**
     * Returns info1 run through AppUtil.base64Decode. The setter and the parcel keep the string
     * exactly as set, so a value copied through getInfo1 into setInfo1 gets transformed once more.
     */
    public String getInfo1() {
        return AppUtil.base64Decode(info1);
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.info1);
    }

    public ItemNode() {
    }

    ItemNode(Parcel parcel){
        this.info1=parcel.readString();
    }

    public static final Parcelable.Creator<ItemNode> CREATOR = new Parcelable.Creator<ItemNode>() {
        @Override
        public ItemNode createFromParcel(Parcel parcel) {
            return new ItemNode(parcel);
        }

        @Override
        public ItemNode[] newArray(int i) {
            return new ItemNode[i];
        }
    };
}
