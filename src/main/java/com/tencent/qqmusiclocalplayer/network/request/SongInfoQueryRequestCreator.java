package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for SongInfoQueryRequest. Both public entry points only delegate to the helpers
 * below.
 */
final class SongInfoQueryRequestCreator implements Parcelable.Creator<SongInfoQueryRequest> {

    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public SongInfoQueryRequest createFromParcel(Parcel source) {
        return createRequest(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public SongInfoQueryRequest[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    public SongInfoQueryRequest createRequest(Parcel source) {
        // Uses the protected Parcel constructor, which reads the superclass state first and then
        // xmlBody.
        return new SongInfoQueryRequest(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    public SongInfoQueryRequest[] createArray(int size) {
        // Every entry starts as null.
        return new SongInfoQueryRequest[size];
    }
}
