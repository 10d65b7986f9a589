/*
 * Holds the body node of an auto-search XML response and lets it travel as a Parcelable. XStream
 * maps the document's root element to this class and its body element to the body field, and the
 * Parcel form carries only that one node.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.node.AutoSearchBodyNode;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("root")
public class AutoSearchBody extends ParcelableStub {
    @XStreamAlias("body")
    private AutoSearchBodyNode body;

    public AutoSearchBodyNode getBody() {
        return body;
    }

    public void setBody(AutoSearchBodyNode body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes 0 rather than the incoming flags, so the node is written with no write flags; the
        // constructor below reads this same single parcelable.
        dest.writeParcelable(this.body, 0);
    }

    public AutoSearchBody() {
    }

    AutoSearchBody(Parcel in) {
        this.body = in.readParcelable(AutoSearchBodyNode.class.getClassLoader());
    }

    public static final Creator<AutoSearchBody> CREATOR = new Creator<AutoSearchBody>() {
        @Override
        public AutoSearchBody createFromParcel(Parcel source) {
            return new AutoSearchBody(source);
        }

        @Override
        public AutoSearchBody[] newArray(int size) {
            return new AutoSearchBody[size];
        }
    };
}
