/*
 * Holds one string, direct_item, and carries it across Android Parcel boundaries: writeToParcel
 * and the Parcel constructor write and read exactly that one string, and CREATOR lets the
 * framework rebuild instances.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class DirectResultNode implements Parcelable {
    private String direct_item;

    public String getDirect_item() {
        return direct_item;
    }

    public void setDirect_item(String direct_item) {
        this.direct_item = direct_item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null direct_item survives the trip, because Parcel.writeString and readString pass
        // null through.
        dest.writeString(this.direct_item);
    }

    public DirectResultNode() {
    }

    public DirectResultNode(Parcel parcel){
        this.direct_item=parcel.readString();
    }

    public static final Parcelable.Creator<DirectResultNode> CREATOR = new Parcelable.Creator<DirectResultNode>() {
        @Override
        public DirectResultNode createFromParcel(Parcel parcel) {
            return new DirectResultNode(parcel);
        }

        @Override
        public DirectResultNode[] newArray(int i) {
            return new DirectResultNode[i];
        }
    };
}
