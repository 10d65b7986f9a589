/*
 * Maps an XML "root" element with "meta" and "body" children into a parcelable fingerprint result.
 * The result code comes from the meta part and the payload from the body. Both are parcelled in
 * that order after the stub's data.
 */
package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.body.FingerprintBody;
import com.tencent.qqmusiclocalplayer.network.response.model.body.MetaBody;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("root")
public class FingerprintInfo extends ParcelableStub implements Parcelable {

    @XStreamAlias("meta")
    private MetaBody meta;

    @XStreamAlias("body")
    private FingerprintBody body;

    /**
     * Returns meta's ret value and requires meta to be non-null. Calling it on a new, unfilled
     * instance throws a NullPointerException.
     */
    public int getResult() {
        return meta.ret;
    }

    public FingerprintBody getBody() {
        return body;
    }

    public FingerprintInfo() {
    }

    /**
     * Reads meta and then body, matching the order writeToParcel uses after the superclass write.
     */
    protected FingerprintInfo(Parcel in) {
        meta = in.readParcelable(MetaBody.class.getClassLoader());
        body = in.readParcelable(FingerprintBody.class.getClassLoader());
    }

    /**
     * Each part is written with its class name, and a null part is written as a null marker that
     * reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(meta, flags);
        dest.writeParcelable(body, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FingerprintInfo> CREATOR = new Creator<FingerprintInfo>() {
        @Override
        public FingerprintInfo createFromParcel(Parcel in) {
            return new FingerprintInfo(in);
        }

        @Override
        public FingerprintInfo[] newArray(int size) {
            return new FingerprintInfo[size];
        }
    };
}
