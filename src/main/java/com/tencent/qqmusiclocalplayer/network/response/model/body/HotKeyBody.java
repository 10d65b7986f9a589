/*
 * Holds the body node of a hot-key XML response. XStream maps the root element to this class and
 * its body element to the field, and the Parcelable methods copy that single node into and out of
 * a Parcel.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.node.HotKeyBodyNode;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("root")
public class HotKeyBody extends ParcelableStub implements Parcelable {
    @XStreamAlias("body")
    private HotKeyBodyNode body;

    public HotKeyBodyNode getBody() {
        return body;
    }

    public void setBody(HotKeyBodyNode body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes with flags 0. The Parcel constructor reads exactly this one parcelable, so any
        // added field must be changed on both sides in the same order.
        dest.writeParcelable(this.body, 0);
    }

    public HotKeyBody() {
    }

    HotKeyBody(Parcel in) {
        this.body = in.readParcelable(HotKeyBodyNode.class.getClassLoader());
    }

    public static final Creator<HotKeyBody> CREATOR = new Creator<HotKeyBody>() {
        @Override
        public HotKeyBody createFromParcel(Parcel source) {
            return new HotKeyBody(source);
        }

        @Override
        public HotKeyBody[] newArray(int size) {
            return new HotKeyBody[size];
        }
    };
}
