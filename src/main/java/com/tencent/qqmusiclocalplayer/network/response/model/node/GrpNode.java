/*
 * Wraps one ItemSongNode so it can travel inside a Parcel: writeToParcel nests the song with
 * writeParcelable, the Parcel constructor restores it, and CREATOR hands that constructor to the
 * framework.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class GrpNode implements Parcelable {
    private ItemSongNode itemSongNode;

    public ItemSongNode getItemSongNode() {
        return itemSongNode;
    }

    public void setItemSongNode(ItemSongNode itemSongNode) {
        this.itemSongNode = itemSongNode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.itemSongNode, 0);
    }

    public GrpNode() {
    }

    public GrpNode(Parcel parcel){
        // Passes ItemSongNode's class loader so readParcelable can resolve the class name that
        // writeParcelable recorded; a null song written earlier comes back as null.
        this.itemSongNode=parcel.readParcelable(ItemSongNode.class.getClassLoader());
    }

    public static final Parcelable.Creator<GrpNode> CREATOR = new Parcelable.Creator<GrpNode>() {
        @Override
        public GrpNode createFromParcel(Parcel parcel) {
            return new GrpNode(parcel);
        }

        @Override
        public GrpNode[] newArray(int i) {
            return new GrpNode[i];
        }
    };
}
