/*
 * Holds search result metadata in public fields, five ints and one string, and copies them through
 * a Parcel in a fixed order.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultMeta implements Parcelable {

    /**
     * Fields are public and are read or set directly; unset ints stay 0 and are parceled as 0.
     */
    public int ret;
    public int sum;
    public String dir;
    public int ein;
    public int nextpage;
    public int result_priority;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is ret, sum, dir, ein, nextpage, result_priority, so the Parcel constructor must
     * read the same types in the same slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret);
        dest.writeInt(this.sum);
        dest.writeString(this.dir);
        dest.writeInt(this.ein);
        dest.writeInt(this.nextpage);
        dest.writeInt(this.result_priority);
    }

    public SearchResultMeta() {
    }

    public int getNextpage() {
        return nextpage;
    }

    protected SearchResultMeta(Parcel in) {
        this.ret = in.readInt();
        this.sum = in.readInt();
        this.dir = in.readString();
        this.ein = in.readInt();
        this.nextpage = in.readInt();
        this.result_priority = in.readInt();
    }

    public static final Parcelable.Creator<SearchResultMeta> CREATOR = new SearchResultMetaCreator();
}
