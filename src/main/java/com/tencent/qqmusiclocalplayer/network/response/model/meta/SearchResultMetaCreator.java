/*
 * Backs SearchResultMeta.CREATOR: createFromParcel calls the protected Parcel constructor, which
 * is visible here because both classes share a package, and newArray returns null-filled arrays.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchResultMetaCreator implements Parcelable.Creator<SearchResultMeta> {

    @Override
    public SearchResultMeta createFromParcel(Parcel source) {
        return new SearchResultMeta(source);
    }

    @Override
    public SearchResultMeta[] newArray(int size) {
        return new SearchResultMeta[size];
    }

}
