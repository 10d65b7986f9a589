/*
 * Models a body element holding a YunYinNode and a HotSearchItem, which XStream maps from elements
 * named yunyin and item. writeToParcel nests the two objects in that order. The Parcel constructor
 * reads them back in the same order, so the two sequences must stay in step.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.item.HotSearchItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;

public class HotKeyBodyNode implements Parcelable {
    @XStreamAlias("yunyin")
    private YunYinNode yunYin;
    @XStreamAlias("item")
    private HotSearchItem item;

    public YunYinNode getYunYin() {
        return yunYin;
    }

    public void setYunYin(YunYinNode yunYin) {
        this.yunYin = yunYin;
    }

    public HotSearchItem getItem() {
        return item;
    }

    public void setItem(HotSearchItem item) {
        this.item = item;
    }

    public HotKeyBodyNode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.yunYin, 0);
        dest.writeParcelable(this.item, 0);
    }

    /**
     * This constructor is package-private, so code outside the package gets instances from
     * CREATOR. Each read passes the loader of the expected class so the nested type can be
     * resolved.
     */
    HotKeyBodyNode(Parcel in) {
        this.yunYin = in.readParcelable(YunYinNode.class.getClassLoader());
        this.item = in.readParcelable(HotSearchItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<HotKeyBodyNode> CREATOR = new Parcelable.Creator<HotKeyBodyNode>() {
        @Override
        public HotKeyBodyNode createFromParcel(Parcel source) {
            return new HotKeyBodyNode(source);
        }

        @Override
        public HotKeyBodyNode[] newArray(int size) {
            return new HotKeyBodyNode[size];
        }
    };
}
