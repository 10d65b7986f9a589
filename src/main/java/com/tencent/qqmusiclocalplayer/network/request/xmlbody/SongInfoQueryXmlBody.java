/*
 * Parcels only the id array: writeLongArray writes its length and then each id, and
 * createLongArray reads them back in that order. Any fields inherited from BaseXmlBody therefore
 * come back as its constructor leaves them.
 */
package com.tencent.qqmusiclocalplayer.network.request.xmlbody;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of the song info query: the ids asked for.
 */
public class SongInfoQueryXmlBody extends BaseXmlBody implements Parcelable {
    private long[] ids;

    public SongInfoQueryXmlBody(long[] ids) {
        // Keeps the caller's array itself, not a copy, so later changes to that array show in this
        // body.
        this.ids = ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLongArray(ids);
    }

    public static final Parcelable.Creator<SongInfoQueryXmlBody> CREATOR = new Parcelable.Creator<SongInfoQueryXmlBody>() {
        @Override
        public SongInfoQueryXmlBody createFromParcel(Parcel in) {
            return new SongInfoQueryXmlBody(in.createLongArray());
        }

        @Override
        public SongInfoQueryXmlBody[] newArray(int size) {
            return new SongInfoQueryXmlBody[size];
        }
    };
}
