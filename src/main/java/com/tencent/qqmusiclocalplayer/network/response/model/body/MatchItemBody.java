/*
 * Holds the list of MatchItem entries from a match response and makes it Parcelable. XStream
 * collects each repeated item element straight into the list, without a wrapping element.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.item.MatchItem;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

public class MatchItemBody implements Parcelable {

    @XStreamImplicit(itemFieldName = "item")
    private ArrayList<MatchItem> item;

    /**
     * Returns the stored list itself, so changes made by the caller affect this object.
     */
    public ArrayList<MatchItem> getItems() {
        return item;
    }

    public MatchItemBody() {
    }

    protected MatchItemBody(Parcel in) {
        this.item = in.createTypedArrayList(MatchItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as -1 and is read back as null by createTypedArrayList.
        dest.writeTypedList(this.item);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatchItemBody> CREATOR = new Creator<MatchItemBody>() {
        @Override
        public MatchItemBody createFromParcel(Parcel source) {
            return new MatchItemBody(source);
        }

        @Override
        public MatchItemBody[] newArray(int size) {
            return new MatchItemBody[size];
        }
    };
}
