/*
 * Wraps a single AlbumItem so it can pass through an Android Parcel, exposing it read-only through
 * getItem and a toString for debugging. The CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.item.AlbumItem;

public class AlbumBody extends ParcelableStub implements Parcelable {

    private AlbumItem item;

    public AlbumBody() {
    }

    /**
     * Reads the item back with AlbumItem's class loader; a null item written by writeParcelable
     * comes back as null.
     */
    protected AlbumBody(Parcel in) {
        item = in.readParcelable(AlbumItem.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.item, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild AlbumBody objects and arrays of them when unparceling.
     */
    public static final Creator<AlbumBody> CREATOR = new Creator<AlbumBody>() {
        @Override
        public AlbumBody createFromParcel(Parcel source) {
            return new AlbumBody(source);
        }

        @Override
        public AlbumBody[] newArray(int size) {
            return new AlbumBody[size];
        }
    };

    public AlbumItem getItem() {
        return item;
    }

    @Override
    public String toString() {
        return "AlbumBody{" +
                "item=" + item +
                '}';
    }
}
