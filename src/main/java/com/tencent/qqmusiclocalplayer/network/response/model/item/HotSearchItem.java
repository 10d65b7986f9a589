/*
 * Wraps the list of HotKeyInfo1Node entries from a hot-search response. The XStream annotation
 * lets info1 elements sit directly in the XML, and the Parcelable side moves the whole list with
 * one writeList and readArrayList pair.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.node.HotKeyInfo1Node;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

public class HotSearchItem implements Parcelable {

    /**
     * Implicit collection: XStream gathers repeated info1 elements into this list without
     * expecting a wrapping element.
     */
    @XStreamImplicit(itemFieldName = "info1")
    private ArrayList<HotKeyInfo1Node> info1;

    public ArrayList<HotKeyInfo1Node> getInfo1() {
        return info1;
    }

    public void setInfo1(ArrayList<HotKeyInfo1Node> info1) {
        this.info1 = info1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.info1);
    }

    public HotSearchItem() {
    }

    HotSearchItem(Parcel in) {
        // The node class's loader lets readArrayList rebuild the elements. A null list written by
        // writeList comes back as null.
        this.info1 = in.readArrayList(HotKeyInfo1Node.class.getClassLoader());
    }

    public static final Parcelable.Creator<HotSearchItem> CREATOR = new Parcelable.Creator<HotSearchItem>() {
        @Override
        public HotSearchItem createFromParcel(Parcel source) {
            return new HotSearchItem(source);
        }

        @Override
        public HotSearchItem[] newArray(int size) {
            return new HotSearchItem[size];
        }
    };
}
