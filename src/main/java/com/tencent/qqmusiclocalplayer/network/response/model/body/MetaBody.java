/*
 * Parcels only ret, as one int, and the creator reads that int into a new MetaBody. ret is public,
 * so callers read and set it directly.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * The meta element of an XML reply: ret is the server's result code.
 */
public class MetaBody extends ParcelableStub {
    public int ret;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ret);
    }

    public static final Parcelable.Creator<MetaBody> CREATOR = new Parcelable.Creator<MetaBody>() {
        @Override
        public MetaBody createFromParcel(Parcel in) {
            MetaBody meta = new MetaBody();
            // Reads exactly the one int that writeToParcel wrote.
            meta.ret = in.readInt();
            return meta;
        }

        @Override
        public MetaBody[] newArray(int size) {
            return new MetaBody[size];
        }
    };
}
